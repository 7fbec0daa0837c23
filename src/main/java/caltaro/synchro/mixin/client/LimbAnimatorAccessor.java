package caltaro.synchro.mixin.client;

import net.minecraft.world.entity.WalkAnimationState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reaches the walk-cycle fields of a living entity, so a vanilla-mob disguise can walk in step with
 * the player that wears it.
 */
@Mixin(WalkAnimationState.class)
public interface LimbAnimatorAccessor {

    @Accessor("speedOld")
    void setPrevSpeed(float speed);

    @Accessor("speed")
    float getSpeed();

    @Accessor("speed")
    void setSpeed(float speed);

    @Accessor("position")
    float getPos();

    @Accessor("position")
    void setPos(float position);
}
