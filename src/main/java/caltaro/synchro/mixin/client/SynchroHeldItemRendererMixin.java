/*
 * Hides a hand in first-person view while the local player has non-empty morph data and that hand
 * holds nothing.
 */
package caltaro.synchro.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;

@Mixin(ItemInHandRenderer.class)
public class SynchroHeldItemRendererMixin {
    /**
     * Runs at the start of renderArmWithItem, so cancelling skips that hand's whole draw; each
     * hand is checked on its own call.
     */
    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void synchro$suppressEmptyHand(
            AbstractClientPlayer player,
            float tickDelta,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack item,
            float equipProgress,
            PoseStack matrices,
            MultiBufferSource vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        // Other client players fall through and render normally.
        if (!(player instanceof LocalPlayer localPlayer)) {
            return;
        }

        CompoundTag morphData = SynchroAttachments.getMorphData(localPlayer);
        // A null or empty tag both mean not morphed, so rendering goes on unchanged.
        if (morphData == null || morphData.isEmpty()) {
            return;
        }

        // While morphed, skip rendering the empty hand only.
        if (item.isEmpty()) {
            // Only empty stacks are skipped, so a morphed player holding an item in one hand still
            // sees it.
            ci.cancel();
        }
    }
}
