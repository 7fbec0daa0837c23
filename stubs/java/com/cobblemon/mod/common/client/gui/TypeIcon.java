// Stand-in for Cobblemon's TypeIcon (draws one or two type icons; here one blit per type, the texture named after the type).
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class TypeIcon {
	private final int x, y;
	private final ElementalType type, secondaryType;
	private final boolean centeredX, small;

	/**
	 * The secondaryOffset, doubleCenteredOffset and opacity arguments are ignored in this stub,
	 * unlike Cobblemon's TypeIcon, which uses them to place the second icon and to fade the icons.
	 */
	public TypeIcon(Number x, Number y, ElementalType type, ElementalType secondaryType, boolean centeredX, boolean small,
					float secondaryOffset, float doubleCenteredOffset, float opacity) {
		this.x = x.intValue(); this.y = y.intValue(); this.type = type; this.secondaryType = secondaryType; this.centeredX = centeredX; this.small = small;
	}

	public void render(GuiGraphics guiGraphics) {
		int size = small ? 18 : 36, left = centeredX ? x - size / 2 : x;
		blit(guiGraphics, type, left, size);
		if (secondaryType != null) blit(guiGraphics, secondaryType, left + size, size);
	}

	private void blit(GuiGraphics g, ElementalType t, int left, int size) {
		g.blit(ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types/" + t.getName() + ".png"), left, y, 0f, 0f, size, size, size, size);
	}
}
