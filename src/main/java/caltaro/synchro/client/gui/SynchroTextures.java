package caltaro.synchro.client.gui;

import net.minecraft.resources.ResourceLocation;

import caltaro.synchro.CobblemonSynchroMachine;

/**
 * The mod's GUI textures. Sizes and nine-slice borders, as the callers draw them: PANEL_INSET and
 * the wheel textures are 64x64 (border 18 and 12), the starter rows 32x16 (border 4), the button
 * textures 32x16 (border 4, see {@link SynchroGui#button}).
 */
public final class SynchroTextures {

    public static final ResourceLocation PANEL_INSET = gui("panel_inset");
    public static final ResourceLocation STARTER_ROW = gui("starter_row");
    public static final ResourceLocation STARTER_ROW_SELECTED = gui("starter_row_selected");
    public static final ResourceLocation WHEEL_SEGMENT = gui("wheel_segment");
    public static final ResourceLocation WHEEL_SEGMENT_SELECTED = gui("wheel_segment_selected");
    public static final ResourceLocation WHEEL_CENTER = gui("wheel_center");
    public static final ResourceLocation BUTTON = gui("button");
    public static final ResourceLocation BUTTON_HOVERED = gui("button_hovered");
    public static final ResourceLocation BUTTON_DISABLED = gui("button_disabled");

    private SynchroTextures() {}

    private static ResourceLocation gui(String name) {
        return ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "textures/gui/" + name + ".png");
    }
}
