// Stand-in for Architectury's dev.architectury.event.EventResult (pass, or interrupt with true/false/default).
package dev.architectury.event;

import net.minecraft.world.InteractionResult;

public final class EventResult {
	/**
	 * STOP has no factory here; Architectury exposes it as interruptDefault() and also offers
	 * interrupt(Boolean).
	 */
	private static final EventResult TRUE = new EventResult(true, true), STOP = new EventResult(true, null), PASS = new EventResult(false, null), FALSE = new EventResult(true, false);
	private final boolean interrupts;
	private final Boolean value;

	private EventResult(boolean interrupts, Boolean value) { this.interrupts = interrupts; this.value = value; }

	public static EventResult pass() { return PASS; }
	public static EventResult interruptTrue() { return TRUE; }
	public static EventResult interruptFalse() { return FALSE; }

	public boolean interruptsFurtherEvaluation() { return interrupts; }
	public Boolean value() { return value; }
	public boolean isEmpty() { return value == null; }
	public boolean isPresent() { return value != null; }
	public boolean isTrue() { return Boolean.TRUE.equals(value); }
	public boolean isFalse() { return Boolean.FALSE.equals(value); }
	public InteractionResult asMinecraft() { return isPresent() ? value ? InteractionResult.SUCCESS : InteractionResult.FAIL : InteractionResult.PASS; }
	@Override public String toString() { return interrupts ? "interrupt(" + value + ")" : "pass"; }
}
