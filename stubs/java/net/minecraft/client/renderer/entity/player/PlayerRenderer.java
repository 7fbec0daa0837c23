// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.PlayerRenderer (mixin target: records the player drawn as a player).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public class PlayerRenderer {

	public void render(AbstractClientPlayer entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Only the name and held items are recorded; no model, armour or name tag is drawn.
		MultiBufferSource.record(buffer, "player " + entity.getName().getString() + EntityRenderDispatcher.held(entity));
	}
}
