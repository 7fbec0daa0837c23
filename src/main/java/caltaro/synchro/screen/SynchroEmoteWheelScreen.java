package caltaro.synchro.screen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroEmotePayload;
import caltaro.synchro.network.SynchroEmotionPayload;
import caltaro.synchro.network.SynchroMorphAnimator;
import caltaro.synchro.network.SynchroQuirkPayload;

/**
 * Emote wheel selector.
 * <p>
 * The wheel is organised into pages. Page 1 shows the pose animations plus the
 * quirk slots; page 2 shows one tile per emotion the active morph offers.
 * Switch pages with the tabs at the top, Tab, or the scroll wheel. Releasing
 * the emote-wheel key (or clicking) sends the highlighted selection to the
 * server. Pressing ESC cancels.
 */
public class SynchroEmoteWheelScreen extends Screen {

    /** Quirk index meaning a random quirk is picked when the selection is applied. */
    private static final int QUIRK_RANDOM = -2;

    /** Accent colour for the quirk slots. */
    private static final int QUIRK_ACCENT = 0xFFD9A6FF;

    /** A single selectable cell: a pose, a quirk or an emotion. */
    private record WheelOption(String label, String poseType, int quirkIndex, String emotion, int accentColor) {
        static WheelOption pose(String label, String poseType, int accent) {
            // -1 marks "not a quirk". It must differ from QUIRK_RANDOM (-2) and from every real
            // quirk index, which starts at 0.
            return new WheelOption(label, poseType, -1, null, accent);
        }
        static WheelOption quirk(String label, int quirkIndex, int accent) {
            return new WheelOption(label, "", quirkIndex, null, accent);
        }
        static WheelOption emotion(String label, String emotion, int accent) {
            return new WheelOption(label, "", -1, emotion, accent);
        }
        boolean isEmotion() { return emotion != null; }
        /**
         * Poses carry quirkIndex -1, so they fail this test. Everything else, including "Stop
         * Emote", is sent as a pose.
         */
        boolean isQuirk() { return emotion == null && quirkIndex != -1; }
    }

    /** Fallback emotion list shown when the active morph's emotions are unknown. */
    private static final List<String> FALLBACK_EMOTIONS =
            List.of("happy", "sad", "angry", "cry");

    /** Tab names, in display order. Page index maps directly to {@link #pages}. */
    private static final String[] PAGE_NAMES = { "Animations", "Emotions" };

    /** Remember the last page between opens. */
    private static int lastPage = 0;

    /** All pages; pages[i] is the option list for tab i. */
    private final List<List<WheelOption>> pages;
    private int page;

    // Wheel geometry. The dead zone keeps the cursor resting at centre from
    // selecting anything.
    private static final double WHEEL_RADIUS = 96.0;
    private static final double DEAD_ZONE = 28.0;
    private static final int BTN_SIZE = 64;
    private static final int BTN_MIN_SIZE = 36;

    // Tab strip geometry (top of screen).
    private static final int TAB_X = 6;
    private static final int TAB_Y = 6;
    private static final int TAB_H = 16;
    private static final int TAB_W = 72;
    private static final int TAB_GAP = 4;

    /** Vertical pixels reserved below the wheel for the hint text. */
    private static final int HINT_RESERVE = 16;

    private int hoveredIndex = -1;

    public SynchroEmoteWheelScreen() {
        super(Component.empty());
        this.pages = List.of(buildAnimationOptions(), buildEmotionOptions());
        // floorMod keeps a stored page valid even if the page count changes.
        this.page = Math.floorMod(lastPage, pages.size());
    }

    /**
     * Page 1: pose-animation effects. One quirk slot is added per quirk of the
     * active form; if the count is unknown, a single random quirk slot is shown.
     */
    private static List<WheelOption> buildAnimationOptions() {
        List<WheelOption> list = new ArrayList<>();
        list.add(WheelOption.pose("Sleep", "SLEEP", 0xFF6699FF));
        list.add(WheelOption.pose("Battle Ready", "battle-standing", 0xFF66FF99));
        list.add(WheelOption.pose("Float", "FLOAT", 0xFFFF5555));
        list.add(WheelOption.pose("Hover", "HOVER", 0xFFFFCC44));
        list.add(WheelOption.pose("Swim", "SWIM", 0xFF44CCFF));

        int quirkCount = -1;
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null) {
            quirkCount = SynchroMorphAnimator.currentQuirkCount(mc.player);
        }
        // A count of 0 adds no quirk slot at all. Only a negative, unknown count adds the single
        // random slot.
        if (quirkCount > 0) {
            for (int i = 0; i < quirkCount; i++) {
                list.add(WheelOption.quirk("Quirk " + (i + 1), i, QUIRK_ACCENT));
            }
        } else if (quirkCount < 0) {
            list.add(WheelOption.quirk("Quirk", QUIRK_RANDOM, QUIRK_ACCENT));
        }

        // An empty pose type is what this entry sends to the server.
        list.add(WheelOption.pose("Stop Emote", "", 0xFFAAAAAA));
        return list;
    }

    /** Page 2: one tile per emotion the player's active morph offers. */
    private static List<WheelOption> buildEmotionOptions() {
        Minecraft mc = Minecraft.getInstance();
        List<String> emotions = null;
        if (mc != null && mc.player != null) {
            emotions = SynchroMorphAnimator.availableEmotions(mc.player);
        }
        // Only null falls back to the default list. An empty list leaves page 2 empty, and render
        // then shows the "no emotion animations" message.
        if (emotions == null) emotions = FALLBACK_EMOTIONS;

        List<WheelOption> list = new ArrayList<>();
        for (String e : emotions) {
            list.add(WheelOption.emotion(emotionLabel(e), e, emotionAccent(e)));
        }
        return list;
    }

    private static String emotionLabel(String emotion) {
        return switch (emotion) {
            case "happy" -> "Happy";
            case "sad" -> "Sad";
            case "angry" -> "Angry";
            case "unamused" -> "Unamused";
            case "shock" -> "Shocked";
            case "surprised" -> "Surprised";
            case "hurt" -> "Hurt";
            case "cry" -> "Cry";
            case "battle_cry" -> "Battle Cry";
            default -> emotion;
        };
    }

    /** Per-emotion accent colour. */
    private static int emotionAccent(String emotion) {
        return switch (emotion) {
            case "happy" -> 0xFFFFD84D;
            case "sad" -> 0xFF6FA8FF;
            case "angry" -> 0xFFFF5A4D;
            case "unamused" -> 0xFFB8B8B8;
            case "shock" -> 0xFFFFF27A;
            case "surprised" -> 0xFFFFA64D;
            case "hurt" -> 0xFFFF7FBF;
            case "cry" -> 0xFF7FE0FF;
            case "battle_cry" -> 0xFFFF8C3A;
            default -> 0xFFFFFFFF;
        };
    }

    private List<WheelOption> options() {
        return pages.get(page);
    }

    /** Switch to @p delta pages forward (positive) or back (negative), wrapping. */
    private void switchPage(int delta) {
        page = Math.floorMod(page + delta, pages.size());
        // lastPage is static, so the page persists across every instance of this screen.
        lastPage = page;
        // Clears the hover from the old page, so a click or key release before the next render
        // cannot apply an index from it.
        hoveredIndex = -1;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false; // route ESC through keyPressed
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Suppress default dirt-blur background.
    }

    @Override
    public void render(GuiGraphics ctx, int mx, int my, float delta) {
        int cx = width / 2;
        int cy = height / 2;

        List<WheelOption> options = options();
        int n = options.size();
        // A translucent dim overlay replaces the suppressed default background.
        ctx.fill(0, 0, width, height, 0x66000000);
        renderTabs(ctx, mx, my);

        if (n > 0) {
            double seg = 360.0 / n;

            // Scale the wheel to the window: keep the buttons from overlapping and
            // the whole ring on-screen. Clamp the radius between the designed size
            // and what actually fits, then shrink the buttons only if there is no
            // room for that at the current option count.
            double maxR = Math.min(width, height) / 2.0 - 16.0;
            int size = BTN_SIZE;
            double radius = Math.max(WHEEL_RADIUS,
                    (size * n) / (2 * Math.PI) + 14);
            if (radius + size / 2.0 > maxR) {
                // Tries smaller buttons in steps of 2 until the ring fits inside maxR. If nothing
                // fits, the loop ends at 34 with a radius computed for 36. The clamp below
                // restores 36, so size and radius still match.
                for (size = BTN_SIZE; size >= BTN_MIN_SIZE; size -= 2) {
                    // The floor keeps each button clear of the centre hub: half the hub, plus half
                    // a button, plus a 4px gap.
                    radius = Math.max(BTN_SIZE / 2.0 + size / 2.0 + 4,
                            (size * n) / (2 * Math.PI) + 10);
                    if (radius + size / 2.0 <= maxR) break;
                }
                size = Math.max(size, BTN_MIN_SIZE);
            }
            // Label width is capped at the arc length between neighbouring slot centres minus 4,
            // so labels on adjacent slots do not overlap.
            double labelRoom = Math.min(size + 12.0,
                    2 * Math.PI * radius / n - 4);

            // Mouse offset from wheel centre drives angular hover selection.
            double dx = mx - cx;
            double dy = my - cy;
            double dist = Math.sqrt(dx * dx + dy * dy);

            hoveredIndex = -1;
            // Inside the dead zone, or over a tab, nothing is hovered. A click or key release
            // there closes the screen without sending anything.
            if (dist > DEAD_ZONE && !overTab(mx, my)) {
                // atan2 with screen-space y-down: 0° = east/right, 90° = south/down.
                // Shift so that "up" (north) maps to slot 0 and option order runs
                // clockwise from there.
                double angleDeg = Math.toDegrees(Math.atan2(dy, dx));
                if (angleDeg < 0) angleDeg += 360;
                // Shifts the angle so north is 0 and values grow clockwise. Straight up gives
                // atan2 = -90°, which becomes 270 and then 0; straight right gives 0° and then 90.
                double normalised = ((angleDeg - 270) + 360) % 360; // 0 = north
                // Rounding centres each slot on its own direction, so slot i covers ±seg/2 around
                // i*seg. Values near 360 round to n, and % n wraps them back to slot 0. For
                // example, with n = 4 and seg = 90, 350° gives round(3.89) = 4, and 4 % 4 = 0.
                hoveredIndex = (int) Math.round(normalised / seg) % n;
            }

            for (int i = 0; i < n; i++) {
                // The -90° start puts slot 0 at the top, matching the north-based hover mapping
                // above.
                double rad = Math.toRadians(-90.0 + i * seg);
                int centerX = (int) (cx + Math.cos(rad) * radius);
                int centerY = (int) (cy + Math.sin(rad) * radius);
                boolean sel = (i == hoveredIndex);
                int textCol = sel ? options.get(i).accentColor() : 0xFFAAAAAA;

                ResourceLocation segmentTexture = sel
                        ? SynchroTextures.WHEEL_SEGMENT_SELECTED
                        : SynchroTextures.WHEEL_SEGMENT;

                // Segments are wedge art rotated to face this slot's direction.
                // Translate to the cell centre, rotate, then draw it centred on
                // the (now rotated) origin.
                PoseStack ms = ctx.pose();
                ms.pushPose();
                ms.translate(centerX, centerY, 0);
                ms.mulPose(Axis.ZP.rotationDegrees((float) (i * seg)));
                SynchroGui.panel(ctx, segmentTexture, -size / 2, -size / 2, size, size, 64, 64, 12);
                ms.popPose();

                // Shrink the label only when it would not fit the cap width at
                // the current scale, and never below a legible floor.
                Component label = Component.literal(options.get(i).label());
                int textW = font.width(label);
                // Shrinks only labels wider than labelRoom, and never below 60% scale. Very long
                // labels may therefore still overflow.
                float scale = textW > labelRoom
                        ? (float) Math.max(0.60, labelRoom / textW) : 1.0f;
                ms.pushPose();
                ms.translate(centerX, centerY, 0);
                ms.scale(scale, scale, 1.0f);
                ctx.drawCenteredString(font, label, 0, -4, textCol);
                ms.popPose();
            }
        } else {
            hoveredIndex = -1;
            ctx.drawCenteredString(font,
                    Component.literal("This Pok\u00e9mon has no emotion animations"),
                    cx, cy + 32 + 8, 0xFFAAAAAA);
        }

        // Centre panel with the current page name.
        int cHub = BTN_SIZE;
        SynchroGui.panel(ctx, SynchroTextures.WHEEL_CENTER,
                cx - cHub / 2, cy - cHub / 2, cHub, cHub, cHub, cHub, 12);
        ctx.drawCenteredString(font, Component.literal(PAGE_NAMES[page]), cx, cy - 4, 0xFFCCCCCC);

        ctx.drawCenteredString(font,
                Component.literal("Release to apply  •  Scroll to switch page  •  ESC to cancel"),
                cx, height - 14, 0xFF888888);
        super.render(ctx, mx, my, delta);
    }

    // --- Page tabs ---------------------------------------------------------

    private void renderTabs(GuiGraphics ctx, int mx, int my) {
        for (int i = 0; i < PAGE_NAMES.length; i++) {
            int x = tabX(i);
            boolean hovered = mx >= x && mx < x + TAB_W && my >= TAB_Y && my < TAB_Y + TAB_H;
            SynchroGui.button(ctx, x, TAB_Y, TAB_W, TAB_H, hovered || i == page, true);
            ctx.drawCenteredString(font, Component.literal(PAGE_NAMES[i]),
                    x + TAB_W / 2, TAB_Y + 4, i == page ? 0xFFFFFFFF : 0xFF999999);
        }
    }

    private int tabX(int i) {
        return TAB_X + i * (TAB_W + TAB_GAP);
    }

    private int tabAt(double mx, double my) {
        if (my < TAB_Y || my >= TAB_Y + TAB_H) return -1;
        for (int i = 0; i < PAGE_NAMES.length; i++) {
            int x = tabX(i);
            if (mx >= x && mx < x + TAB_W) return i;
        }
        return -1;
    }

    private boolean overTab(double mx, double my) {
        return tabAt(mx, my) >= 0;
    }

    // --- Input -------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Tabs take the click first; otherwise it confirms the wheel slot.
            int tab = tabAt(mouseX, mouseY);
            if (tab >= 0) {
                // Passing the difference lets switchPage land exactly on the clicked tab.
                switchPage(tab - page);
                return true;
            }
            applyAndClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount != 0) {
            // Scrolling down (a negative amount) moves forward; scrolling up moves back.
            switchPage(verticalAmount < 0 ? 1 : -1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        // Releasing the emote-wheel key confirms the selection.
        if (SynchroKeybinds.EMOTE_WHEEL_KEY.matches(keyCode, scanCode)) {
            applyAndClose();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC closes the screen without sending a selection.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Closes directly and skips applyAndClose, so no payload is sent.
            if (minecraft != null) minecraft.setScreen(null);
            return true;
        }
        // Tab cycles pages forward; shift-Tab cycles backward.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            switchPage((modifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? -1 : 1);
            return true;
        }
        // Other keys are not forwarded to the superclass handler.
        return false;
    }

    private void applyAndClose() {
        List<WheelOption> options = options();
        // A hoveredIndex of -1, or one out of range for this page, sends nothing.
        if (hoveredIndex >= 0 && hoveredIndex < options.size()) {
            WheelOption opt = options.get(hoveredIndex);
            if (opt.isEmotion()) {
                SynchroNetwork.sendToServer(new SynchroEmotionPayload(opt.emotion()));
            } else if (opt.isQuirk()) {
                int index = opt.quirkIndex() == QUIRK_RANDOM
                        ? (int) (Math.random() * 100000)
                        : opt.quirkIndex();
                SynchroNetwork.sendToServer(new SynchroQuirkPayload(index));
            } else {
                SynchroNetwork.sendToServer(new SynchroEmotePayload(opt.poseType()));
            }
        }
        // The screen closes whether or not a selection was sent.
        if (minecraft != null) {
            minecraft.setScreen(null);
        }
    }
}
