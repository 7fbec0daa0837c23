// Stand-in for Cobblemon's EventObservable (handlers run synchronously in priority order).
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.*;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
	private record Handler<T>(Priority priority, Function1<T, Unit> handler) {}
	private final List<Handler<T>> handlers = new ArrayList<>();

	public ObservableSubscription<T> subscribe(Priority priority, Function1<T, Unit> handler) {
		Handler<T> h = new Handler<>(priority, handler);
		handlers.add(h);
		handlers.sort(Comparator.comparing(Handler::priority));
		return new ObservableSubscription<>(() -> handlers.remove(h));
	}

	@SafeVarargs
	public final void emit(T... values) { for (T v : values) for (Handler<T> h : List.copyOf(handlers)) h.handler().invoke(v); }
}
