// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records each draw as a readable line in its BufferSource instead of drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
	private final Minecraft minecraft;
	private final PoseStack pose = new PoseStack();
	private final MultiBufferSource.BufferSource bufferSource;

	public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
		this.minecraft = minecraft;
		this.bufferSource = bufferSource;
	}

	public PoseStack pose() { return pose; }

	private String at(float x, float y) {
		Vector3f v = new Vector3f(x, y, 0).mulPosition(pose.last().pose());
		return Math.round(v.x) + "," + Math.round(v.y);
	}

	private void record(String line) { bufferSource.add(line); }

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
		// Minecraft draws the same rectangle whichever corner comes first; here a reversed pair
		// records a negative size.
		record("fill " + at(minX, minY) + " " + (maxX - minX) + "x" + (maxY - minY) + String.format(" #%08X", color));
	}

	public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
		record("gradient " + at(x1, y1) + " " + (x2 - x1) + "x" + (y2 - y1) + String.format(" #%08X..#%08X", colorFrom, colorTo));
	}

	public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		if (text == null) return 0;
		// Color and shadow are not recorded.
		record("text '" + text + "' at " + at(x, y));
		return x + font.width(text) + (dropShadow ? 1 : 0);
	}

	public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}

	public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
		record("sprite " + sprite + " " + at(x, y) + " " + width + "x" + height);
	}

	public void blit(ResourceLocation atlas, int x, int y, int blitOffset, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		// blitOffset, Minecraft's z level, is dropped.
		blit(atlas, x, y, uWidth, vHeight, uOffset, vOffset, uWidth, vHeight, textureWidth, textureHeight);
	}

	public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
		blit(atlas, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
	}

	public void blit(ResourceLocation atlas, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		record("blit " + atlas + " " + at(x, y) + " " + width + "x" + height);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		// Unlike Minecraft's renderItem, which draws no count, this records a count above one.
		record("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getCount() > 1 ? " x" + stack.getCount() : "") + " at " + at(x, y));
	}

	public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
		// Recorded at the mouse point, without Minecraft's offset and clamping to the screen.
		record("tooltip '" + text.getString() + "' at " + at(mouseX, mouseY));
	}
}
