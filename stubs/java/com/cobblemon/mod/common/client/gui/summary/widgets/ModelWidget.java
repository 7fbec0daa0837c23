// Stand-in for Cobblemon's ModelWidget (a Pokémon model preview; draws one blit named after species and aspects).
package com.cobblemon.mod.common.client.gui.summary.widgets;

import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ModelWidget extends AbstractWidget {
	private final RenderablePokemon pokemon;

	/**
	 * The baseScale, rotationY, offsetY, playCryOnClick, shouldFollowCursor and light arguments
	 * are ignored here, unlike Cobblemon's widget, which uses them to scale, turn and light the
	 * model and to play cries.
	 */
	public ModelWidget(int x, int y, int width, int height, RenderablePokemon pokemon, float baseScale, float rotationY, double offsetY,
					   boolean playCryOnClick, boolean shouldFollowCursor, int light) {
		super(x, y, width, height, Component.literal(pokemon.getSpecies().getName()));
		this.pokemon = pokemon;
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		String aspects = String.join(".", new java.util.TreeSet<>(pokemon.getAspects()));
		guiGraphics.blit(ResourceLocation.fromNamespaceAndPath("cobblemon", "model/" + pokemon.getSpecies().getResourceIdentifier().getPath()
				+ (aspects.isEmpty() ? "" : "/" + aspects)), getX(), getY(), 0f, 0f, width, height, width, height);
	}
}
