// Stand-in for Minecraft's net.minecraft.client.Minecraft: the single client (level, player, screen, input, tick, frames as records).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import dev.architectury.event.events.client.ClientTickEvent;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final Font font = new Font();
	private final Window window = new Window(427, 240);
	public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
	public final MouseHandler mouseHandler = new MouseHandler(this);
	public final GameRenderer gameRenderer = new GameRenderer(this);
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final SoundManager soundManager = new SoundManager();
	private final ClientPacketListener connection = new ClientPacketListener(this);
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	private Entity cameraEntity;
	private MultiBufferSource.BufferSource lastFrame = new MultiBufferSource.BufferSource();

	/**
	 * Minecraft's getInstance only returns what its constructor set; here a client is built on
	 * first use, and create() replaces it after releasing all key mappings.
	 */
	public static Minecraft getInstance() { return instance != null ? instance : create(); }

	public static Minecraft create() {
		KeyMapping.releaseAll();
		return instance = new Minecraft();
	}

	private Minecraft() {}

	public void setScreen(Screen guiScreen) {
		if (screen != null) screen.removed();
		if (guiScreen == null && level == null) guiScreen = new TitleScreen();
		screen = guiScreen;
		if (guiScreen != null) {
			guiScreen.added();
			KeyMapping.releaseAll();
			guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
	}

	/**
	 * Unlike Minecraft, sound is not paused, and the menu flag never depends on whether a
	 * single-player world is opened to LAN.
	 */
	public void pauseGame(boolean pauseOnly) {
		if (screen == null) setScreen(new PauseScreen(!pauseOnly));
	}

	public void tick() {
		ClientTickEvent.CLIENT_PRE.invoker().tick(this);
		if (screen != null) screen.tick();
		if (level != null) {
			gameRenderer.tick();
			level.tickEntities();
		}
		ClientTickEvent.CLIENT_POST.invoker().tick(this);
	}

	public List<String> renderFrame(float partialTick) {
		lastFrame = new MultiBufferSource.BufferSource();
		gameRenderer.render(partialTick, lastFrame);
		return lastFrame.lines;
	}

	public List<String> lastFrame() { return lastFrame.lines; }

	public Window getWindow() { return window; }
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	public ItemRenderer getItemRenderer() { return itemRenderer; }
	public SoundManager getSoundManager() { return soundManager; }
	public Entity getCameraEntity() { return cameraEntity; }
	public void setCameraEntity(Entity entity) { cameraEntity = entity; }
}
