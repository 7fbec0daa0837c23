// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarrationElementOutput (type only; narration is not simulated).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
