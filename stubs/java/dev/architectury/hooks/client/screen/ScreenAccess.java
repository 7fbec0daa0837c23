// Stand-in for Architectury's dev.architectury.hooks.client.screen.ScreenAccess (adds widgets to a screen being initialised).
package dev.architectury.hooks.client.screen;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public interface ScreenAccess {
	<T extends AbstractWidget & Renderable & NarratableEntry> T addRenderableWidget(T widget);
	<T extends GuiEventListener & NarratableEntry> T addWidget(T listener);
}
