// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox (one-line text field: typing, Backspace/Delete, max length, hint, responder).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int cursorPos;
	private Consumer<String> responder;
	private Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setResponder(Consumer<String> responder) { this.responder = responder; }
	public void setMaxLength(int length) { maxLength = length; if (value.length() > length) setValue(value); }
	public void setHint(Component hint) { this.hint = hint; }

	public String getValue() { return value; }

	public void setValue(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		cursorPos = value.length();
		onValueChange(value);
	}

	private void onValueChange(String newText) { if (responder != null) responder.accept(newText); }

	public void insertText(String text) {
		String s = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length())));
		if (s.isEmpty()) return;
		value = value.substring(0, cursorPos) + s + value.substring(cursorPos);
		cursorPos += s.length();
		onValueChange(value);
	}

	public void deleteChars(int num) {
		int from = Math.max(0, Math.min(cursorPos, cursorPos + num)), to = Math.min(value.length(), Math.max(cursorPos, cursorPos + num));
		if (from == to) return;
		value = value.substring(0, from) + value.substring(to);
		cursorPos = from;
		onValueChange(value);
	}

	/**
	 * Minecraft's EditBox also requires the box to be editable, but this stub checks only that it
	 * is visible and focused.
	 */
	public boolean canConsumeInput() { return visible && isFocused(); }

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!canConsumeInput()) return false;
		// Only Backspace and Delete are handled here, and the modifiers are ignored; Minecraft's
		// EditBox also moves the cursor, deletes whole words with Ctrl, and handles select-all,
		// copy, cut and paste.
		if (keyCode == 259) deleteChars(-1);
		else if (keyCode == 261) deleteChars(1);
		else return false;
		return true;
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (!canConsumeInput()) return false;
		if (codePoint == '\u00a7' || codePoint < ' ' || codePoint == 127) return false;
		insertText(Character.toString(codePoint));
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.blitSprite(ResourceLocation.withDefaultNamespace(isFocused() ? "widget/text_field_highlighted" : "widget/text_field"), getX(), getY(), width, height);
		int ty = getY() + (height - 8) / 2;
		if (!value.isEmpty()) guiGraphics.drawString(font, value, getX() + 4, ty, 0xE0E0E0);
		else if (hint != null && !isFocused()) guiGraphics.drawString(font, hint, getX() + 4, ty, 0x707070);
	}
}
