// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: players go to the PlayerRenderer, other entities are recorded.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class EntityRenderDispatcher {
	private final PlayerRenderer playerRenderer = new PlayerRenderer();

	/**
	 * Only the entity itself is recorded here; Minecraft's dispatcher also draws its shadow, the
	 * flames of a burning entity and, when enabled, its hitbox.
	 */
	public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.pushPose();
		poseStack.translate(x, y, z);
		try {
			if (entity instanceof AbstractClientPlayer player) {
				playerRenderer.render(player, rotationYaw, partialTicks, poseStack, buffer, packedLight);
			} else {
				MultiBufferSource.record(buffer, "entity " + describe(entity));
			}
		} finally {
			poseStack.popPose();
		}
	}

	private static String describe(Entity entity) {
		String type = String.valueOf(EntityType.getKey(entity.getType()));
		String d = entity.getClass().getName().startsWith("com.cobblemon.") ? type + " " + entity : type;
		return entity instanceof LivingEntity living ? d + held(living) : d;
	}

	public static String held(LivingEntity entity) {
		StringBuilder sb = new StringBuilder();
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = entity.getItemInHand(hand);
			if (!stack.isEmpty()) sb.append(hand == InteractionHand.MAIN_HAND ? " mainhand " : " offhand ").append(BuiltInRegistries.ITEM.getKey(stack.getItem()));
		}
		return sb.toString();
	}
}
