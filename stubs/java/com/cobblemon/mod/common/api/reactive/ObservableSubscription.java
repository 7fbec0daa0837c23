// Stand-in for Cobblemon's ObservableSubscription (undoes a subscribe).
package com.cobblemon.mod.common.api.reactive;

public class ObservableSubscription<T> {
	private final Runnable unsubscriber;
	public ObservableSubscription(Runnable unsubscriber) { this.unsubscriber = unsubscriber; }
	public void unsubscribe() { unsubscriber.run(); }
}
