// Stand-in for Minecraft's net.minecraft.client.renderer.ItemInHandRenderer (mixin target: records the first-person hands drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {

	public void renderHandsWithItems(float partialTicks, PoseStack poseStack, MultiBufferSource.BufferSource buffer, LocalPlayer player, int combinedLight) {
		// Minecraft reads this value from the player's attack animation, whose length changes with
		// Haste and Mining Fatigue; here it is a fixed 6 ticks. For example, swingTime 3 at
		// partialTicks 0.5 gives 3.5 / 6 ≈ 0.58.
		float attack = player.swinging ? Math.max(0.0F, player.swingTime + partialTicks) / 6.0F : 0.0F;
		InteractionHand swingHand = player.swingingArm == null ? InteractionHand.MAIN_HAND : player.swingingArm;
		float pitch = player.xRotO + (player.getXRot() - player.xRotO) * partialTicks;
		renderArmWithItem(player, partialTicks, pitch, InteractionHand.MAIN_HAND, swingHand == InteractionHand.MAIN_HAND ? attack : 0.0F,
				player.getMainHandItem(), 0.0F, poseStack, buffer, combinedLight);
		renderArmWithItem(player, partialTicks, pitch, InteractionHand.OFF_HAND, swingHand == InteractionHand.OFF_HAND ? attack : 0.0F,
				player.getOffhandItem(), 0.0F, poseStack, buffer, combinedLight);
	}

	public void renderArmWithItem(AbstractClientPlayer player, float partialTicks, float pitch, InteractionHand hand, float swingProgress, ItemStack stack, float equippedProgress, PoseStack poseStack, MultiBufferSource buffer, int combinedLight) {
		if (stack.isEmpty()) {
			if (hand == InteractionHand.MAIN_HAND && !player.isInvisible()) MultiBufferSource.record(buffer, "hand MAIN_HAND empty" + (swingProgress > 0 ? " swinging" : ""));
		} else {
			MultiBufferSource.record(buffer, "hand " + hand + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getCount() > 1 ? " x" + stack.getCount() : "")
					+ (swingProgress > 0 ? " swinging" : ""));
		}
	}
}
