package caltaro.synchro.keybind;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's key mappings, all in one controls category. The client tick
 * ({@code CobblemonSynchroMachineClient}) polls them; the emote wheel also watches its own key
 * being released.
 */
public final class SynchroKeybinds {

    private static final String CATEGORY = "key.categories.cobblemon_synchro_machine";

    /** Held: opens the emote wheel; releasing it applies the highlighted entry. */
    public static final KeyMapping EMOTE_WHEEL_KEY = key("emote_wheel", GLFW.GLFW_KEY_G);
    public static final KeyMapping OPEN_TEAM_KEY = key("open_team", GLFW.GLFW_KEY_Y);
    public static final KeyMapping TOGGLE_MORPH_KEY = key("toggle_morph", GLFW.GLFW_KEY_J);
    /** Transforms into the looked-at entity, or back when already transformed. */
    public static final KeyMapping TRANSFORM_KEY = key("transform", GLFW.GLFW_KEY_K);
    /** One key per move slot of the morph, slot 0 first. */
    public static final KeyMapping[] MOVE_KEYS = {
            key("move_1", GLFW.GLFW_KEY_Z), key("move_2", GLFW.GLFW_KEY_X),
            key("move_3", GLFW.GLFW_KEY_C), key("move_4", GLFW.GLFW_KEY_V)};

    private SynchroKeybinds() {}

    private static KeyMapping key(String name, int defaultKey) {
        return new KeyMapping("key.cobblemon_synchro_machine." + name, defaultKey, CATEGORY);
    }

    public static void register() {
        KeyMappingRegistry.register(EMOTE_WHEEL_KEY);
        KeyMappingRegistry.register(OPEN_TEAM_KEY);
        KeyMappingRegistry.register(TOGGLE_MORPH_KEY);
        KeyMappingRegistry.register(TRANSFORM_KEY);
        for (KeyMapping k : MOVE_KEYS) KeyMappingRegistry.register(k);
    }
}
