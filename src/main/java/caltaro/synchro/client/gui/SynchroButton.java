package caltaro.synchro.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A vanilla {@link Button} drawn in the mod's style: {@link SynchroGui#button} and a centred label. */
public class SynchroButton extends Button {

    public SynchroButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics ctx, int mouseX, int mouseY, float partialTick) {
        SynchroGui.button(ctx, getX(), getY(), getWidth(), getHeight(), isHovered(), active);
        // The font is 8 px tall (9 with its shadow row), so this centres it vertically.
        ctx.drawCenteredString(Minecraft.getInstance().font, getMessage(),
                getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}
