// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (with ContainerEventHandler's input dispatch to children folded in).
package net.minecraft.client.gui.screens;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.hooks.client.screen.ScreenAccess;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class Screen implements Renderable, GuiEventListener {
	public static final ResourceLocation MENU_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/menu_background.png");
	public static final ResourceLocation INWORLD_MENU_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/inworld_menu_background.png");
	protected final Component title;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<NarratableEntry> narratables = new ArrayList<>();
	protected Minecraft minecraft;
	private boolean initialized;
	public int width;
	public int height;
	private final List<Renderable> renderables = new ArrayList<>();
	protected Font font;
	private GuiEventListener focused;
	private boolean isDragging;

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(guiGraphics, mouseX, mouseY, partialTick);
		for (Renderable r : List.copyOf(renderables)) r.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Only the tiled menu texture is drawn here; Minecraft also draws the title panorama or blurs
	 * the world behind the menu.
	 */
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.blit(minecraft.level == null ? MENU_BACKGROUND : INWORLD_MENU_BACKGROUND, 0, 0, 0, 0.0F, 0.0F, width, height, 32, 32);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// After this step, Minecraft also moves focus between widgets with Tab and the arrow keys;
		// here, any other key only goes to the focused child.
		if (keyCode == 256 && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override public boolean keyReleased(int keyCode, int scanCode, int modifiers) { return focused != null && focused.keyReleased(keyCode, scanCode, modifiers); }
	@Override public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : children) {
			if (child.mouseClicked(mouseX, mouseY, button)) {
				setFocused(child);
				if (button == 0) isDragging = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (button == 0 && isDragging) {
			isDragging = false;
			if (focused != null) return focused.mouseReleased(mouseX, mouseY, button);
		}
		return getChildAt(mouseX, mouseY).filter(l -> l.mouseReleased(mouseX, mouseY, button)).isPresent();
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return getChildAt(mouseX, mouseY).filter(l -> l.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent();
	}

	public Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
		for (GuiEventListener child : children) if (child.isMouseOver(mouseX, mouseY)) return Optional.of(child);
		return Optional.empty();
	}

	public boolean shouldCloseOnEsc() { return true; }
	public void onClose() { minecraft.setScreen(null); }

	protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
		renderables.add(widget);
		return addWidget(widget);
	}

	protected <T extends GuiEventListener & NarratableEntry> T addWidget(T listener) {
		children.add(listener);
		narratables.add(listener);
		return listener;
	}

	protected void removeWidget(GuiEventListener listener) {
		if (listener instanceof Renderable r) renderables.remove(r);
		if (listener instanceof NarratableEntry n) narratables.remove(n);
		children.remove(listener);
	}

	protected void clearWidgets() { renderables.clear(); children.clear(); narratables.clear(); }

	public List<? extends GuiEventListener> children() { return children; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		// Unlike Minecraft, no initial focus is set after the first init, so nothing is focused
		// until a click or a setFocused call.
		if (!initialized) {
			init();
			firePostInit();
		} else {
			repositionElements();
		}
		initialized = true;
	}

	protected void init() {}
	protected void rebuildWidgets() {
		clearWidgets();
		clearFocus();
		init();
		firePostInit();
	}

	protected void repositionElements() { rebuildWidgets(); }
	private void firePostInit() {
		if (minecraft == null) return;
		ClientGuiEvent.INIT_POST.invoker().init(this, new ScreenAccess() {
			@Override public <T extends AbstractWidget & Renderable & NarratableEntry> T addRenderableWidget(T widget) { return Screen.this.addRenderableWidget(widget); }
			@Override public <T extends GuiEventListener & NarratableEntry> T addWidget(T listener) { return Screen.this.addWidget(listener); }
		});
	}

	public void tick() {}
	public void added() {}
	public void removed() {}
	public boolean isPauseScreen() { return true; }

	public void setFocused(GuiEventListener listener) {
		if (focused != null) focused.setFocused(false);
		if (listener != null) listener.setFocused(true);
		focused = listener;
	}

	public void clearFocus() { setFocused((GuiEventListener) null); }
	@Override public boolean isFocused() { return focused != null; }
	@Override public void setFocused(boolean focused) {}
}
