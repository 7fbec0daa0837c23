// Stand-in for Architectury's dev.architectury.event.CompoundEventResult (an EventResult carrying an object).
package dev.architectury.event;


/**
 * Only pass() exists, so object stays null; Architectury adds interrupt factories and object().
 */
public final class CompoundEventResult<T> {
	private static final CompoundEventResult<?> PASS = new CompoundEventResult<>(EventResult.pass(), null);
	private final EventResult result;
	private final T object;

	private CompoundEventResult(EventResult result, T object) { this.result = result; this.object = object; }

	@SuppressWarnings("unchecked")
	public static <T> CompoundEventResult<T> pass() { return (CompoundEventResult<T>) PASS; }

	public boolean interruptsFurtherEvaluation() { return result.interruptsFurtherEvaluation(); }
	public Boolean value() { return result.value(); }
	public boolean isEmpty() { return result.isEmpty(); }
	public boolean isPresent() { return result.isPresent(); }
	public boolean isTrue() { return result.isTrue(); }
	public boolean isFalse() { return result.isFalse(); }
	public EventResult result() { return result; }
}
