// Stand-in for Minecraft's net.minecraft.client.gui.components.Button (with AbstractButton folded in): click or Enter/Space runs its OnPress.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class Button extends AbstractWidget {
	public static final int DEFAULT_WIDTH = 150, DEFAULT_HEIGHT = 20;
	protected static final CreateNarration DEFAULT_NARRATION = Supplier::get;
	protected final OnPress onPress;
	protected final CreateNarration createNarration;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
		this.createNarration = createNarration;
	}

	protected Button(Builder builder) {
		this(builder.x, builder.y, builder.width, builder.height, builder.message, builder.onPress, DEFAULT_NARRATION);
	}

	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

	public void onPress() { onPress.onPress(this); }

	@Override
	public void onClick(double mouseX, double mouseY) { onPress(); }

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// No click sound is played on a key press, unlike Minecraft.
		if (active && visible && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
			onPress();
			return true;
		}
		return false;
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		String sprite = !active ? "widget/button_disabled" : isHoveredOrFocused() ? "widget/button_highlighted" : "widget/button";
		guiGraphics.blitSprite(ResourceLocation.withDefaultNamespace(sprite), getX(), getY(), width, height);
		// Unlike Minecraft, the label is drawn centered and unclipped rather than scrolled, and
		// the widget's alpha is not applied.
		guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	@FunctionalInterface
	public interface CreateNarration {
		MutableComponent createNarrationMessage(Supplier<MutableComponent> messageSupplier);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x, y, width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;

		public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

		public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
		public Builder size(int width, int height) { this.width = width; this.height = height; return this; }
		public Builder bounds(int x, int y, int width, int height) { return pos(x, y).size(width, height); }
		public Button build() { return new Button(this); }
	}
}
