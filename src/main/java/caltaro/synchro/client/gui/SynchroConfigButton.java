/*
 * A square button that, when pressed, replaces the current screen with a SynchroConfigScreen that
 * keeps the screen the button was built on as its parent. Drawing happens in two layers:
 * SynchroGui.button paints the frame from the hover and active state, then the Synchro Machine
 * item is drawn centered as a 16-pixel icon.
 */
package caltaro.synchro.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.screen.SynchroConfigScreen;

/** Small button that opens the Cobblemon Synchro Machine config. */
public class SynchroConfigButton extends Button {

    /** The Synchro Machine item, rendered as the button's icon. */
    private final ItemStack icon = new ItemStack(CobblemonSynchroMachine.SYNCHRO_MACHINE.get());

    public SynchroConfigButton(int x, int y, int size, Screen parent) {
        super(x, y, size, size, Component.literal("Synchro Config"),
            b -> Minecraft.getInstance().setScreen(new SynchroConfigScreen(parent)),
            Button.DEFAULT_NARRATION);
        setTooltip(Tooltip.create(Component.literal("Synchro Machine Config")));
    }

    @Override
    protected void renderWidget(GuiGraphics ctx, int mouseX, int mouseY, float partialTick) {
        SynchroGui.button(ctx, getX(), getY(), getWidth(), getHeight(), isHovered(), active);

        // Skip the icon if no model is available.
        BakedModel model = Minecraft.getInstance()
            .getItemRenderer().getModel(icon, null, null, 0);
        // Only the icon is skipped when no model comes back; the frame drawn above still shows, so
        // the button stays usable.
        if (model == null) return;
        // Centers the 16-pixel item inside the button: with size 20, (20 - 16) / 2 = 2, so the
        // icon sits 2 pixels in from each edge.
        int ix = getX() + (getWidth() - 16) / 2;
        int iy = getY() + (getHeight() - 16) / 2;
        ctx.renderItem(icon, ix, iy);
    }
}
