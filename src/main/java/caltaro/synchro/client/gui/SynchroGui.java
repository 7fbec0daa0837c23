package caltaro.synchro.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Drawing helpers shared by the mod's screens: nine-slice panels and button backgrounds. */
public final class SynchroGui {

    /** Size and border of the three button textures. */
    private static final int BUTTON_TEX_W = 32, BUTTON_TEX_H = 16, BUTTON_BORDER = 4;

    private SynchroGui() {}

    /**
     * Draws {@code tex} (a whole texture file of texW x texH) stretched over the rectangle as a
     * nine-slice: the corners keep their size, the edges stretch along one axis, the centre along
     * both. 1.21.1 has no nine-slice helper for plain textures, so it is built from nine blits.
     */
    public static void panel(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
                             int texW, int texH, int border) {
        // On targets smaller than two borders the corners shrink, so they never overlap.
        int bx = Math.min(border, w / 2), by = Math.min(border, h / 2);
        int[] dx = {x, x + bx, x + w - bx}, dw = {bx, w - 2 * bx, bx};
        int[] dy = {y, y + by, y + h - by}, dh = {by, h - 2 * by, by};
        int[] su = {0, border, texW - border}, sw = {border, texW - 2 * border, border};
        int[] sv = {0, border, texH - border}, sh = {border, texH - 2 * border, border};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (dw[i] <= 0 || dh[j] <= 0 || sw[i] <= 0 || sh[j] <= 0) continue;
                g.blit(tex, dx[i], dy[j], dw[i], dh[j], su[i], sv[j], sw[i], sh[j], texW, texH);
            }
        }
    }

    /** Draws a button background: disabled, hovered or normal. The caller draws the label. */
    public static void button(GuiGraphics g, int x, int y, int w, int h, boolean hovered, boolean active) {
        ResourceLocation tex = !active ? SynchroTextures.BUTTON_DISABLED
                : hovered ? SynchroTextures.BUTTON_HOVERED : SynchroTextures.BUTTON;
        panel(g, tex, x, y, w, h, BUTTON_TEX_W, BUTTON_TEX_H, BUTTON_BORDER);
    }
}
