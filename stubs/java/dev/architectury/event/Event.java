// Stand-in for Architectury's dev.architectury.event.Event (listeners in registration order; invoker dispatches to them).
package dev.architectury.event;

public interface Event<T> {
	T invoker();
	void register(T listener);
}
