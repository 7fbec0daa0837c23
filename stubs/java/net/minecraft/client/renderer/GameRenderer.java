// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: ticks the camera and renders a frame as draw records.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
	/**
	 * Every entity and hand is drawn at this single full-bright light value, while Minecraft looks
	 * the light up from the world at each entity.
	 */
	private static final int FULL_BRIGHT = 15728880;
	private final Minecraft minecraft;
	public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
	private final Camera mainCamera = new Camera();

	public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

	public Camera getMainCamera() { return mainCamera; }

	public void tick() {
		Entity camEntity = minecraft.getCameraEntity();
		if (camEntity != null && mainCamera.getEntity() != camEntity) setupCamera(camEntity, 1.0F);
		mainCamera.tick();
	}

	private void setupCamera(Entity camEntity, float partialTick) {
		CameraType type = minecraft.options.getCameraType();
		mainCamera.setup(minecraft.level, camEntity, !type.isFirstPerson(), type.isMirrored(), partialTick);
	}

	public void render(float partialTick, MultiBufferSource.BufferSource buffers) {
		PoseStack poseStack = new PoseStack();
		Entity camEntity = minecraft.getCameraEntity();
		if (minecraft.level != null && camEntity != null) {
			setupCamera(camEntity, partialTick);
			buffers.add(String.format("camera %s eye height %.2f", minecraft.options.getCameraType(), mainCamera.frameEyeHeight(partialTick)));
			Vec3 cam = mainCamera.getPosition();
			// Every entity in the level is drawn here, with none of the distance or frustum
			// culling that Minecraft's level renderer does.
			for (Entity e : minecraft.level.entitiesForRendering()) {
				if (e == camEntity && !mainCamera.isDetached()) continue;
				buffers.add("render " + e.getName().getString() + ":");
				buffers.depth++;
				double x = e.xo + (e.getX() - e.xo) * partialTick - cam.x;
				double y = e.yo + (e.getY() - e.yo) * partialTick - cam.y;
				double z = e.zo + (e.getZ() - e.zo) * partialTick - cam.z;
				float yaw = e.yRotO + (e.getYRot() - e.yRotO) * partialTick;
				minecraft.getEntityRenderDispatcher().render(e, x, y, z, yaw, partialTick, poseStack, buffers, FULL_BRIGHT);
				buffers.depth--;
			}
			if (!mainCamera.isDetached() && camEntity == minecraft.player)
				itemInHandRenderer.renderHandsWithItems(partialTick, poseStack, buffers, minecraft.player, FULL_BRIGHT);
		}
		if (minecraft.screen != null) {
			buffers.add("screen " + minecraft.screen.getClass().getSimpleName() + " '" + minecraft.screen.getTitle().getString() + "':");
			buffers.depth++;
			minecraft.screen.render(new GuiGraphics(minecraft, buffers), (int) minecraft.mouseHandler.xpos(), (int) minecraft.mouseHandler.ypos(), partialTick);
			buffers.depth--;
		}
	}
}
