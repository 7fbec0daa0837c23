package caltaro.synchro.screen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.client.gui.SynchroButton;

/**
 * Client config screen: one ON/OFF toggle per boolean setting of {@link SynchroConfig}, in pages
 * of two columns. Done (or ESC) saves the file and returns to the screen it was opened from.
 * Numbers, lists and the eye-height mode stay with the {@code /synchro} commands.
 */
public class SynchroConfigScreen extends Screen {

    private static final int BTN_W = 150, BTN_H = 20, GAP = 4, TOP = 28, BOTTOM = 32;

    /** Every public boolean setting, found by reflection so new settings appear on their own. */
    private static final List<Field> TOGGLES = new ArrayList<>();
    static {
        for (Field f : SynchroConfig.class.getFields()) {
            if (f.getType() == boolean.class && !Modifier.isStatic(f.getModifiers())) TOGGLES.add(f);
        }
    }

    private final Screen parent;
    private int page = 0;
    private int pageCount = 1;

    public SynchroConfigScreen(Screen parent) {
        super(Component.literal("Synchro Machine Config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int rows = Math.max(1, (height - TOP - BOTTOM) / (BTN_H + GAP));
        int perPage = rows * 2;
        pageCount = (TOGGLES.size() + perPage - 1) / perPage;
        page = Math.min(page, pageCount - 1);
        int left = width / 2 - BTN_W - GAP / 2;
        for (int i = 0; i < perPage && page * perPage + i < TOGGLES.size(); i++) {
            Field f = TOGGLES.get(page * perPage + i);
            // Fill the left column first, then the right one.
            int x = left + (i / rows) * (BTN_W + GAP);
            int y = TOP + (i % rows) * (BTN_H + GAP);
            addRenderableWidget(new SynchroButton(x, y, BTN_W, BTN_H, label(f), b -> {
                toggle(f);
                b.setMessage(label(f));
            }));
        }
        int by = height - BOTTOM + 6;
        if (pageCount > 1) {
            Button prev = new SynchroButton(left, by, 40, BTN_H, Component.literal("◂"), b -> turn(-1));
            Button next = new SynchroButton(left + 2 * BTN_W + GAP - 40, by, 40, BTN_H,
                    Component.literal("▸"), b -> turn(1));
            prev.active = page > 0;
            next.active = page < pageCount - 1;
            addRenderableWidget(prev);
            addRenderableWidget(next);
        }
        addRenderableWidget(new SynchroButton(width / 2 - 50, by, 100, BTN_H, Component.literal("Done"),
                b -> onClose()));
    }

    private void turn(int delta) {
        page += delta;
        rebuildWidgets();
    }

    private static Component label(Field f) {
        return Component.literal(f.getName() + ": " + (value(f) ? "ON" : "OFF"));
    }

    private static boolean value(Field f) {
        try {
            return f.getBoolean(SynchroConfig.get());
        } catch (IllegalAccessException e) {
            return false; // public fields, so this cannot happen
        }
    }

    private static void toggle(Field f) {
        try {
            f.setBoolean(SynchroConfig.get(), !value(f));
        } catch (IllegalAccessException e) {
            CobblemonSynchroMachine.LOGGER.error("[SynchroMachine] Could not change setting {}", f.getName(), e);
        }
    }

    @Override
    public void render(GuiGraphics ctx, int mx, int my, float delta) {
        super.render(ctx, mx, my, delta);
        Component heading = pageCount > 1
                ? Component.literal(title.getString() + "  (" + (page + 1) + " / " + pageCount + ")") : title;
        ctx.drawCenteredString(font, heading, width / 2, 10, 0xFFFFFF);
    }

    /** Done and ESC both land here: the changes are written and the parent screen comes back. */
    @Override
    public void onClose() {
        SynchroConfig.save();
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
