// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratableEntry (marker: widgets that narrate; narration is not simulated).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
