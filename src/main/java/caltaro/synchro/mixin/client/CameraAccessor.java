package caltaro.synchro.mixin.client;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Sets the camera's eye height, which the camera otherwise eases toward its entity's own eye height
 * every tick. Used by the morph eye-height setting.
 */
@Mixin(Camera.class)
public interface CameraAccessor {

    @Accessor("eyeHeight")
    void synchro$setEyeHeight(float height);

    @Accessor("eyeHeightOld")
    void synchro$setEyeHeightOld(float height);
}
