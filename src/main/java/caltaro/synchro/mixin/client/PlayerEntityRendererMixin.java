package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.api.SynchroPuppet;
import caltaro.synchro.client.render.SynchroMorphedHeldItemRenderer;
import caltaro.synchro.network.SynchroMorphAnimator;

@Mixin(PlayerRenderer.class)
public abstract class PlayerEntityRendererMixin {

    /** Squared horizontal speed above which a flying player counts as cruising. */
    @Unique private static final double FLY_SPEED_SQ = 0.0324;

    /**
     * All per-player state is keyed by the rendered player's UUID and lives as long as this
     * renderer.
     */
    @Unique private final Map<UUID, PokemonEntity> synchro$dummies = new ConcurrentHashMap<>();
    /**
     * Copy of the NBT the Pokémon dummy was last built from.
     */
    @Unique private final Map<UUID, CompoundTag> synchro$cachedDatas = new ConcurrentHashMap<>();
    /**
     * The last target pose and forced pose per player, used to re-drive the delegate only when
     * either changes.
     */
    @Unique private final Map<UUID, PoseType> synchro$lastPoses = new ConcurrentHashMap<>();
    @Unique private final Map<UUID, Pose> synchro$lastForcedPoses = new ConcurrentHashMap<>();
    // Per-player flag: hold the dummy in its battle stance while a forced pose
    // is not suitable for the dummy's model.
    @Unique private final Map<UUID, Boolean> synchro$battleStances = new ConcurrentHashMap<>();

    // Vanilla-mob transforms wear no PokemonEntity dummy. We instead cache a per-player
    // entity of the actual EntityType so the player renders as a real cow / zombie / etc.
    @Unique private final Map<UUID, Entity> synchro$vanillaDummies = new ConcurrentHashMap<>();
    /**
     * Type id the cached vanilla dummy was made for; a mismatch triggers a rebuild.
     */
    @Unique private final Map<UUID, String> synchro$vanillaDummyTypeIds = new ConcurrentHashMap<>();
    /** The player being drawn in another player's place by a player-skin transform, or null. */
    @Unique private static AbstractClientPlayer synchro$mirrored;

    @Inject(method = "render(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"), cancellable = true)
    private void synchro$render(AbstractClientPlayer player, float yaw, float tickDelta, PoseStack matrices, MultiBufferSource providers, int light, CallbackInfo ci) {
        UUID uuid = player.getUUID();
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        // Drawn in another player's place while wearing a player skin itself, a player is drawn
        // as itself; following its skin too would go round two such players without end.
        if (player == synchro$mirrored && morphData != null
                && morphData.getCompound("synchro_transform_target").contains("targetPlayerUuid")) morphData = null;

        // Null or empty morph data means not morphed: vanilla rendering continues and the cached
        // state is dropped.
        if (morphData != null && !morphData.isEmpty()) {
            // Cancelling first means every early return below leaves the player invisible for this
            // frame instead of falling back to the vanilla player model.
            ci.cancel();

            // While in battle the morphed player is not rendered at all.
            if (morphData.getBoolean("synchro_in_battle")) return;

            Minecraft client = Minecraft.getInstance();
            // Without a level there is nothing to build dummies in, and the cancelled render draws
            // nothing.
            if (client.level == null) return;

            // In first person the morphed body must not render over the viewmodel.
            if (client.options.getCameraType().isFirstPerson() && client.getCameraEntity() == player) return;

            boolean isPlayerSkin = false;
            boolean isVanillaMob = false;

            CompoundTag transformTag = morphData.contains("synchro_transform_target")
                    ? morphData.getCompound("synchro_transform_target") : null;

            // Only targetPlayerUuid without pokemonNbt means a player skin. An entityType outside
            // the cobblemon namespace with neither key means a vanilla mob. Everything else,
            // including no transform tag at all, takes the Pokémon path.
            if (transformTag != null && transformTag.contains("targetPlayerUuid") && !transformTag.contains("pokemonNbt")) {
                isPlayerSkin = true;
            } else if (transformTag != null && !transformTag.contains("pokemonNbt")
                    && !transformTag.contains("targetPlayerUuid")
                    && transformTag.contains("entityType")
                    && !transformTag.getString("entityType").startsWith("cobblemon:")) {
                // Vanilla mob payload
                isVanillaMob = true;
            }

            if (isPlayerSkin) {
                // Player transform: render the target player's own entity instead of
                // synthesizing a Pokémon dummy. Clean up any prior Pokémon-based dummy.
                if (synchro$dummies.containsKey(uuid)) {
                    // The animator registration exists only while a Pokémon dummy does, so it is
                    // removed together with it.
                    SynchroMorphAnimator.unregister(player);
                    synchro$dummies.remove(uuid);
                    synchro$cachedDatas.remove(uuid);
                    synchro$lastPoses.remove(uuid);
                }
                synchro$vanillaDummies.remove(uuid);
                synchro$vanillaDummyTypeIds.remove(uuid);

                UUID targetUuid = transformTag.getUUID("targetPlayerUuid");
                // Find the target player in the current level and render their entity directly —
                // vanilla animations (arms, legs) and skin texture apply because it's the player itself.
                AbstractClientPlayer targetClientPlayer = null;
                if (client.level != null) {
                    for (AbstractClientPlayer p : client.level.players()) {
                        // A tag that targets the acting player itself never matches, so that
                        // player renders nothing.
                        if (p.getUUID().equals(targetUuid) && p != player) {
                            targetClientPlayer = p;
                            break;
                        }
                    }
                }
                if (targetClientPlayer == null) {
                    return; // Target player not in this level — render nothing
                }

                // Mirror the acting player's transform onto the target player entity for the duration
                // of the cancelled render, then restore. Position, previous position, rotation and
                // body/head yaw are copied so the morph follows the acting player.
                double savedX = targetClientPlayer.getX(), savedY = targetClientPlayer.getY(), savedZ = targetClientPlayer.getZ();
                // Every field overwritten below is saved here and restored after the render. Any
                // field added to the mirror must be added to both lists, or the target player
                // keeps the acting player's state on its own render.
                double savedPrevX = targetClientPlayer.xo, savedPrevY = targetClientPlayer.yo, savedPrevZ = targetClientPlayer.zo;
                float savedYaw = targetClientPlayer.getYRot(), savedPitch = targetClientPlayer.getXRot();
                float savedBodyYaw = targetClientPlayer.yBodyRot, savedHeadYaw = targetClientPlayer.yHeadRot;
                float savedPrevYaw = targetClientPlayer.yRotO, savedPrevPitch = targetClientPlayer.xRotO;
                float savedPrevBodyYaw = targetClientPlayer.yBodyRotO, savedPrevHeadYaw = targetClientPlayer.yHeadRotO;

                // Apply the acting player's state (absolute pos, rendered at offset 0,0,0)
                targetClientPlayer.setPosRaw(player.getX(), player.getY(), player.getZ());
                // Previous positions are copied too, because rendering interpolates between them
                // and the current position with tickDelta.
                targetClientPlayer.xo = player.xo; targetClientPlayer.yo = player.yo; targetClientPlayer.zo = player.zo;
                targetClientPlayer.setYRot(player.getViewYRot(tickDelta));
                targetClientPlayer.setXRot(player.getViewXRot(tickDelta));
                targetClientPlayer.yBodyRot = player.yBodyRot;
                targetClientPlayer.yHeadRot = player.yHeadRot;
                targetClientPlayer.yRotO = player.yRotO;
                targetClientPlayer.xRotO = player.xRotO;
                targetClientPlayer.yBodyRotO = player.yBodyRotO;
                targetClientPlayer.yHeadRotO = player.yHeadRotO;

                // Render the target player through the entity render dispatcher.
                synchro$mirrored = targetClientPlayer;
                client.getEntityRenderDispatcher().render(targetClientPlayer, 0, 0, 0, yaw, tickDelta, matrices, providers, light);
                synchro$mirrored = null;

                // Restore the target player entity
                targetClientPlayer.setPosRaw(savedX, savedY, savedZ);
                targetClientPlayer.xo = savedPrevX; targetClientPlayer.yo = savedPrevY; targetClientPlayer.zo = savedPrevZ;
                targetClientPlayer.setYRot(savedYaw); targetClientPlayer.setXRot(savedPitch);
                targetClientPlayer.yBodyRot = savedBodyYaw; targetClientPlayer.yHeadRot = savedHeadYaw;
                targetClientPlayer.yRotO = savedPrevYaw; targetClientPlayer.xRotO = savedPrevPitch;
                targetClientPlayer.yBodyRotO = savedPrevBodyYaw; targetClientPlayer.yHeadRotO = savedPrevHeadYaw;

            } else if (isVanillaMob) {
                // Clean up any Pokémon dummy from a prior Pokémon transform
                if (synchro$dummies.containsKey(uuid)) {
                    SynchroMorphAnimator.unregister(player);
                    synchro$dummies.remove(uuid);
                    synchro$cachedDatas.remove(uuid);
                    synchro$lastPoses.remove(uuid);
                }

                String typeId = transformTag.getString("entityType");
                Entity vanillaDummy = synchro$vanillaDummies.get(uuid);
                String cachedTypeId = synchro$vanillaDummyTypeIds.getOrDefault(uuid, "");

                // A dummy is rebuilt when the type id changes or none is cached. A failed create
                // is retried on every frame.
                if (!typeId.equals(cachedTypeId) || vanillaDummy == null) {
                    // tryParse returns null for a malformed id instead of throwing.
                    ResourceLocation typeIdentifier = ResourceLocation.tryParse(typeId);
                    if (typeIdentifier != null) {
                        EntityType<?> entityType =
                                BuiltInRegistries.ENTITY_TYPE.get(typeIdentifier);
                        // create can return null, and that case is handled below by rendering
                        // nothing.
                        vanillaDummy = entityType.create(client.level);
                    }
                    synchro$vanillaDummyTypeIds.put(uuid, typeId);
                    if (vanillaDummy != null) {
                        synchro$vanillaDummies.put(uuid, vanillaDummy);
                    } else {
                        synchro$vanillaDummies.remove(uuid);
                    }
                }

                // The render is already cancelled, so without a dummy the player is not drawn.
                if (vanillaDummy == null) return;

                // Mirror player state (same pattern as the Pokémon dummy)
                vanillaDummy.setPosRaw(player.getX(), player.getY(), player.getZ());
                vanillaDummy.xo = player.xo;
                vanillaDummy.yo = player.yo;
                vanillaDummy.zo = player.zo;
                vanillaDummy.setYRot(player.getViewYRot(tickDelta));
                vanillaDummy.yRotO = player.yRotO;
                vanillaDummy.setXRot(player.getViewXRot(tickDelta));
                vanillaDummy.xRotO = player.xRotO;

                if (vanillaDummy instanceof LivingEntity le) {
                    le.yBodyRot = player.yBodyRot;
                    le.yBodyRotO = player.yBodyRotO;
                    le.yHeadRot = player.yHeadRot;
                    le.yHeadRotO = player.yHeadRotO;

                    // Follow the player's tick count, and drive the walk animation
                    // from the player's horizontal movement, eased toward the target speed.
                    if (le.tickCount != player.tickCount) {
                        le.tickCount = player.tickCount;

                        // This runs once per player tick, as a mob's own walk animation does. For
                        // example, 0.1 blocks moved per tick gives a target of 0.4. Starting from
                        // speed 0, the first tick reaches 0.16 and the position grows by 0.096. The
                        // target caps at 1.0 from 0.25 blocks per tick.
                        double ldx = player.getX() - player.xo;
                        double ldz = player.getZ() - player.zo;
                        float targetLimbSpeed = (float) Math.min(Math.sqrt(ldx * ldx + ldz * ldz) * 4.0, 1.0);
                        LimbAnimatorAccessor limb = (LimbAnimatorAccessor) le.walkAnimation;
                        // The previous speed is stored before the update so the limb animation
                        // interpolates from the old speed to the new one.
                        limb.setPrevSpeed(limb.getSpeed());
                        float newLimbSpeed = limb.getSpeed() + (targetLimbSpeed - limb.getSpeed()) * 0.4f;
                        limb.setSpeed(newLimbSpeed);
                        limb.setPos(limb.getPos() + newLimbSpeed * 0.6f);
                    }
                }

                // The pose stack handed to the player renderer is already placed at this player,
                // so offset 0,0,0 draws the substitute entity in the player's spot.
                client.getEntityRenderDispatcher().render(vanillaDummy, 0, 0, 0, yaw, tickDelta, matrices, providers, light);

            } else {
                // Pokémon transform: clean up any vanilla-mob dummy from a prior mob transform.
                synchro$vanillaDummies.remove(uuid);
                synchro$vanillaDummyTypeIds.remove(uuid);

                // morphData may be nested (Pokémon inside transform_target) or flat (Pokémon root)
                CompoundTag renderNbt = (transformTag != null && transformTag.contains("pokemonNbt"))
                        ? transformTag.getCompound("pokemonNbt") : morphData;
                PokemonEntity dummy = synchro$dummies.get(uuid);
                CompoundTag cachedData = synchro$cachedDatas.get(uuid);

                // The dummy is rebuilt only when the render NBT differs from the copy cached at
                // its last build. The copy keeps later changes to the morph data from altering the
                // cache.
                if (dummy == null || !renderNbt.equals(cachedData)) {
                    Pokemon pokemon = Pokemon.Companion.loadFromNBT(client.level.registryAccess(), renderNbt);
                    if (pokemon != null) pokemon.updateAspects();
                    // Morph data that fails to load builds no dummy, so nothing is drawn.
                    dummy = pokemon != null ? CobblemonEntities.POKEMON.create(client.level) : null;

                    if (dummy != null && pokemon != null) {
                        dummy.setPokemon(pokemon);

                        HashSet<String> formAspects = new HashSet<>();
                        // When this list of strings is present it replaces
                        // the computed aspects entirely.
                        if (renderNbt.contains("SynchroAspects")) {
                            ListTag aspectList = renderNbt.getList("SynchroAspects", Tag.TAG_STRING);
                            for (int i = 0; i < aspectList.size(); i++) {
                                formAspects.add(aspectList.getString(i));
                            }
                        } else {
                            formAspects.addAll(pokemon.getForm().getAspects());
                            formAspects.addAll(pokemon.getAspects());
                        }
                        dummy.getEntityData().set(PokemonEntity.getASPECTS(), formAspects);
                        dummy.getEntityData().set(PokemonEntity.getLABEL_LEVEL(), pokemon.getLevel());

                        synchro$dummies.put(uuid, dummy);
                        synchro$cachedDatas.put(uuid, renderNbt.copy());
                        // The pose memory is cleared so the new dummy gets its pose driven on the
                        // next comparison.
                        synchro$lastPoses.remove(uuid);
                        synchro$lastForcedPoses.remove(uuid);

                        PokemonClientDelegate aspectDelegate = synchro$getDelegate(uuid);
                        if (aspectDelegate != null) aspectDelegate.setCurrentAspects(formAspects);
                    }
                }

                if (dummy == null) return;
                // With no model posers loaded there is nothing to pose, so nothing is drawn.
                if (VaryingModelRepository.INSTANCE.getPosers().isEmpty()) return;

                // Register the dummy with the morph animator for this player.
                SynchroMorphAnimator.register(player, dummy);

                // Flag the dummy as a puppet of this player while it is ticked and rendered.
                ((SynchroPuppet) dummy).synchro$setTargetPlayer(player);

                dummy.setNoAi(false);
                dummy.setSilent(true);
                dummy.setNoGravity(true);
                // No collisions: the dummy just follows the player.
                dummy.noPhysics = true;

                // The player's movement over the last tick; horizontal parts are
                // scaled to blocks per second.
                double dx = player.getX() - player.xo;
                double dy = player.getY() - player.yo;
                double dz = player.getZ() - player.zo;
                // Horizontal movement per tick times 20 ticks per second: 0.2 blocks per tick
                // becomes 4. The vertical part stays per tick.
                dummy.setDeltaMovement(dx * 20, dy, dz * 20);

                // Point the dummy's move control at the player's position.
                dummy.getMoveControl().setWantedPosition(player.getX(), player.getY(), player.getZ(), 1.0);

                // Tick the dummy once per player tick, keeping its tick count in step
                // with the player's.
                if (dummy.tickCount != player.tickCount) {
                    dummy.tickCount = player.tickCount;
                    dummy.tick();
                }

                // Resolve the emote pose first so the movement pose below can defer
                // to it. The emote is either a PoseType name, matched against the
                // current model's poses, or the name of one of those poses.
                Pose forcedEmotePose = null;
                PoseType emotePoseType = null;
                if (morphData.contains("emote")) {
                    String emoteStr = morphData.getString("emote");
                    if (!emoteStr.isEmpty()) {
                        PokemonClientDelegate emDel = synchro$getDelegate(uuid);
                        PosableModel emModel = emDel != null ? emDel.getCurrentModel() : null;
                        if (emModel != null) {
                            PoseType ep = null;
                            // valueOf throws for any name that is not a PoseType constant and is
                            // case-sensitive; such strings fall through to a lookup by pose name.
                            try { ep = PoseType.valueOf(emoteStr); } catch (IllegalArgumentException ignored) {}
                            if (ep != null) {
                                // The first pose in the model's map order that carries the type
                                // wins.
                                for (Pose p : emModel.getPoses().values()) {
                                    if (p.getPoseTypes().contains(ep)) {
                                        forcedEmotePose = p;
                                        emotePoseType = ep;
                                        break;
                                    }
                                }
                            } else {
                                Pose named = emModel.getPoses().get(emoteStr);
                                if (named != null) {
                                    forcedEmotePose = named;
                                    // A named pose with no pose types is treated as STAND.
                                    emotePoseType = named.getPoseTypes().isEmpty() ? PoseType.STAND
                                            : named.getPoseTypes().iterator().next();
                                }
                            }
                        }
                    }
                }

                // Movement pose (lateral motion + airborne/swimming state).
                boolean isFlyable = dummy.getPokemon().getSpecies().getBehaviour().getMoving().getFly().getCanFly();
                // An active flight move animation counts as airborne.
                boolean takingOff = SynchroMorphAnimator.isMoveFlightActive(player);

                // A forced emote owns the pose: skip the movement-derived flight pose.
                if (forcedEmotePose == null && !player.isSwimming()
                        && (player.isFallFlying() || (!player.onGround() && isFlyable) || takingOff)) {
                    // Gliding prefers GLIDE, cruising forward prefers FLY,
                    // otherwise HOVER; the other flight types are fallbacks.
                    double horizontalSpeedSq = dx * dx + dz * dz;
                    Vec3 facing = player.getViewVector(1.0F);
                    double horizontalDot = dx * facing.x + dz * facing.z;
                    Pose flightPose;
                    if (player.isFallFlying()) {
                        flightPose = synchro$findFlightPose(uuid, PoseType.GLIDE, PoseType.FLY, PoseType.HOVER);
                    } else if (horizontalSpeedSq > FLY_SPEED_SQ && horizontalDot > 0) {
                        flightPose = synchro$findFlightPose(uuid, PoseType.FLY, PoseType.HOVER, PoseType.GLIDE);
                    } else {
                        flightPose = synchro$findFlightPose(uuid, PoseType.HOVER, PoseType.FLY, PoseType.GLIDE);
                    }
                    if (flightPose != null) {
                        forcedEmotePose = flightPose;
                        // A flight pose with no pose types counts as FLY.
                        emotePoseType = flightPose.getPoseTypes().isEmpty()
                                ? PoseType.FLY : flightPose.getPoseTypes().iterator().next();
                    }
                }

                // Movement states outrank the emote here, and the emote only becomes the target
                // type while standing still. The entity data below still prefers the forced pose
                // whenever one exists.
                PoseType targetPose;
                if (player.isSwimming()) {
                    targetPose = PoseType.SWIM;
                } else if (player.isFallFlying()) {
                    // A species that cannot fly still glides with an elytra, but under the FLY
                    // type.
                    targetPose = isFlyable ? PoseType.GLIDE : PoseType.FLY;
                } else if (!player.onGround() && isFlyable) {
                    targetPose = PoseType.FLY;
                } else if (dx * dx + dz * dz > 0.0001) {
                    targetPose = PoseType.WALK;
                } else if (forcedEmotePose != null) {
                    targetPose = emotePoseType;
                } else {
                    targetPose = PoseType.STAND;
                }

                // Push the wanted pose type onto the dummy's entity data when it differs.
                PoseType wantPoseType = forcedEmotePose != null ? emotePoseType : targetPose;
                // Entity data is written only on change, so it is not reset to the same value
                // every frame.
                if (wantPoseType != null && dummy.getCurrentPoseType() != wantPoseType) {
                    dummy.getEntityData().set(PokemonEntity.getPOSE_TYPE(), wantPoseType);
                }

                // The battle stance only carries over while the same forced pose is
                // still in place; it is entered when the forced pose is not suitable
                // for the dummy.
                PokemonClientDelegate delegate = synchro$getDelegate(uuid);
                boolean battleStance = Boolean.TRUE.equals(synchro$battleStances.get(uuid));
                // This compares against the previous frame's forced pose, so it must run before
                // synchro$lastForcedPoses is updated below. Otherwise a change of forced pose
                // would never reset the stance.
                if (forcedEmotePose == null || forcedEmotePose != synchro$lastForcedPoses.get(uuid)) {
                    battleStance = false;
                }
                if (!battleStance && forcedEmotePose != null
                        && delegate != null && !forcedEmotePose.isSuitable(delegate)) {
                    battleStance = true;
                }
                if (battleStance) {
                    synchro$battleStances.put(uuid, true);
                } else {
                    synchro$battleStances.remove(uuid);
                }
                // Active move animations also hold the battle stance, via the dummy's battleId.
                boolean wantBattleStance = battleStance
                        || SynchroMorphAnimator.isMoveAnimationActive(player);
                // A non-null battle id is what puts the dummy in its battle stance, so it is only
                // set or cleared when the wanted state flips.
                if (wantBattleStance != (dummy.getBattleId() != null)) {
                    dummy.setBattleId(wantBattleStance
                            ? SynchroMorphAnimator.MORPH_BATTLE_ID : null);
                }

                SynchroMorphAnimator.debugPose(player, delegate, dummy, forcedEmotePose, wantBattleStance);

                // Only re-drive the delegate pose when something actually changed.
                PoseType lastPose = synchro$lastPoses.get(uuid);
                Pose lastForcedPose = synchro$lastForcedPoses.get(uuid);
                // Pose objects are compared by identity, so the delegate is re-driven when the
                // target type or the forced pose instance changes.
                if (targetPose != lastPose || forcedEmotePose != lastForcedPose) {
                    synchro$lastPoses.put(uuid, targetPose);
                    if (forcedEmotePose != null) synchro$lastForcedPoses.put(uuid, forcedEmotePose);
                    else synchro$lastForcedPoses.remove(uuid);

                    if (delegate != null) {
                        if (forcedEmotePose != null) {
                            // Set the emote pose by name.
                            delegate.setPose(forcedEmotePose.getPoseName());
                        } else {
                            // Otherwise the first pose suitable for the target type.
                            delegate.setPoseToFirstSuitable(targetPose);
                        }
                    }
                }

                // Keep a forced pose applied every frame; flap wings only while
                // flying without a forced pose.
                boolean flyingNow = !player.isSwimming() && (player.isFallFlying()
                        || (!player.onGround() && isFlyable) || takingOff);
                // A forced pose is re-applied whenever the delegate's current pose name differs
                // from it, not only when the forced pose changes.
                if (forcedEmotePose != null && delegate != null
                        && !forcedEmotePose.getPoseName().equals(delegate.getCurrentPose())) {
                    delegate.setPose(forcedEmotePose.getPoseName());
                }
                // Wings flap only for species that can fly, and only while no forced pose is set.
                if (flyingNow && isFlyable && forcedEmotePose == null) {
                    SynchroMorphAnimator.ensureWingFlap(player);
                } else {
                    SynchroMorphAnimator.stopWingFlap(player);
                }

                // Mirror the player's position and rotation onto the dummy and
                // render it at offset 0,0,0.
                dummy.setPosRaw(player.getX(), player.getY(), player.getZ());
                dummy.xo = player.xo;
                dummy.yo = player.yo;
                dummy.zo = player.zo;
                dummy.setYRot(player.getViewYRot(tickDelta));
                dummy.yRotO = player.yRotO;
                dummy.setXRot(player.getViewXRot(tickDelta));
                dummy.xRotO = player.xRotO;
                dummy.yBodyRot = player.yBodyRot;
                dummy.yBodyRotO = player.yBodyRotO;
                dummy.yHeadRot = player.yHeadRot;
                dummy.yHeadRotO = player.yHeadRotO;

                // The before and after calls bracket the dummy render.
                SynchroMorphedHeldItemRenderer.beforeRender(player, dummy);
                client.getEntityRenderDispatcher().render(dummy, 0, 0, 0, yaw, tickDelta, matrices, providers, light);
                SynchroMorphedHeldItemRenderer.afterRender(dummy);

                ((SynchroPuppet) dummy).synchro$setTargetPlayer(null);
            }
        } else {
            // Leaving a morph drops every cached dummy, so the next morph starts fresh.
            if (synchro$dummies.containsKey(uuid)) {
                SynchroMorphAnimator.unregister(player);
            }
            synchro$dummies.remove(uuid);
            synchro$cachedDatas.remove(uuid);
            synchro$lastPoses.remove(uuid);
            synchro$lastForcedPoses.remove(uuid);
            synchro$vanillaDummies.remove(uuid);
            synchro$vanillaDummyTypeIds.remove(uuid);
        }
    }

    /** First pose of the current model carrying one of the given pose types, by priority. */
    @Unique
    private Pose synchro$findFlightPose(UUID uuid, PoseType... preferred) {
        // The preferred types are the outer loop, so an earlier type beats any pose order. Returns
        // null without a client delegate or model.
        PokemonClientDelegate delegate = synchro$getDelegate(uuid);
        PosableModel model = delegate != null ? delegate.getCurrentModel() : null;
        if (model == null) return null;
        for (PoseType type : preferred) {
            for (Pose p : model.getPoses().values()) {
                if (p.getPoseTypes().contains(type)) return p;
            }
        }
        return null;
    }

    @Unique
    private PokemonClientDelegate synchro$getDelegate(UUID uuid) {
        PokemonEntity dummy = synchro$dummies.get(uuid);
        if (dummy == null) return null;
        PokemonSideDelegate sideDelegate = 
            ((PokemonEntityAccessor) dummy).getDelegate();
        // Only a client-side delegate carries the model and pose calls used here.
        return sideDelegate instanceof PokemonClientDelegate d ? d : null;
    }
}
