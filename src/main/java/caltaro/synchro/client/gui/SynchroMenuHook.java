package caltaro.synchro.client.gui;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;

/**
 * Adds the {@link SynchroConfigButton} to the pause menu (Esc) and the main menu, in the
 * top-right corner. Uses Architectury's {@code ClientGuiEvent.INIT_POST}.
 */
public final class SynchroMenuHook {

    private static final int ICON_SIZE = 20;
    private static final int MARGIN = 4;

    private SynchroMenuHook() {}

    public static void register() {
        // Add the button to the pause menu and the main menu.
        ClientGuiEvent.INIT_POST.register((screen, access) -> {
            // INIT_POST fires after every screen init, including resizes, so the position is
            // recomputed from the current width.
            if (!(screen instanceof PauseScreen) && !(screen instanceof TitleScreen)) return;
            // Top-right corner.
            int x = screen.width - ICON_SIZE - MARGIN;
            // With a width of 320 the button sits at x = 320 - 20 - 4 = 296, y = 4.
            int y = MARGIN;
            access.addRenderableWidget(new SynchroConfigButton(x, y, ICON_SIZE, screen));
        });
    }
}
