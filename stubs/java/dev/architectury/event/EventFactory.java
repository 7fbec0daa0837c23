// Stand-in for Architectury's dev.architectury.event.EventFactory (loop / EventResult / CompoundEventResult dispatch via a proxy invoker).
package dev.architectury.event;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class EventFactory {
	private EventFactory() {}

	@SafeVarargs @SuppressWarnings("unchecked")
	public static <T> Event<T> createLoop(T... typeGetter) { return createLoop((Class<T>) typeGetter.getClass().getComponentType()); }

	@SafeVarargs @SuppressWarnings("unchecked")
	public static <T> Event<T> createEventResult(T... typeGetter) { return createEventResult((Class<T>) typeGetter.getClass().getComponentType()); }

	@SafeVarargs @SuppressWarnings("unchecked")
	public static <T> Event<T> createCompoundEventResult(T... typeGetter) { return createCompoundEventResult((Class<T>) typeGetter.getClass().getComponentType()); }

	public static <T> Event<T> createLoop(Class<T> type) {
		return of(listeners -> proxy(type, (m, args) -> { for (T l : listeners) call(l, m, args); return null; }));
	}

	public static <T> Event<T> createEventResult(Class<T> type) {
		return of(listeners -> proxy(type, (m, args) -> {
			for (T l : listeners) { EventResult r = (EventResult) call(l, m, args); if (r != null && r.interruptsFurtherEvaluation()) return r; }
			return EventResult.pass();
		}));
	}

	public static <T> Event<T> createCompoundEventResult(Class<T> type) {
		return of(listeners -> proxy(type, (m, args) -> {
			for (T l : listeners) { CompoundEventResult<?> r = (CompoundEventResult<?>) call(l, m, args); if (r != null && r.interruptsFurtherEvaluation()) return r; }
			return CompoundEventResult.pass();
		}));
	}

	public static <T> Event<T> of(Function<List<T>, T> invokerFactory) { return new EventImpl<>(invokerFactory); }

	private interface Body { Object run(Method m, Object[] args) throws Throwable; }

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Body body) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
			if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "EventInvoker[" + type.getName() + "]";
			return body.run(m, args);
		});
	}

	private static Object call(Object listener, Method m, Object[] args) throws Throwable {
		try { return m.invoke(listener, args); } catch (InvocationTargetException e) { throw e.getCause(); }
	}

	/**
	 * Builds the invoker once over a live CopyOnWriteArrayList; Architectury's Event also supports
	 * unregister, isRegistered and unregisterAll, which this stub lacks.
	 */
	private static final class EventImpl<T> implements Event<T> {
		private final List<T> listeners = new CopyOnWriteArrayList<>();
		private final T invoker;

		EventImpl(Function<List<T>, T> factory) { invoker = factory.apply(listeners); }

		public T invoker() { return invoker; }
		public void register(T listener) { listeners.add(listener); }
	}
}
