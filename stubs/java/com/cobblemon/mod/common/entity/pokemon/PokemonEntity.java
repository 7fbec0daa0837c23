// Stand-in for Cobblemon's PokemonEntity (a Pokémon in the world; wild unless its Pokémon has an owner).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class PokemonEntity extends PathfinderMob {
	private static final EntityDataSerializer<Set<String>> STRING_SET = new EntityDataSerializer<>() {
		@Override public Set<String> copy(Set<String> value) { return Set.copyOf(value); }
	};
	private static final EntityDataSerializer<PoseType> POSE_TYPE_SERIALIZER = new EntityDataSerializer<>() {};
	private static final EntityDataAccessor<Set<String>> ASPECTS = SynchedEntityData.defineId(PokemonEntity.class, STRING_SET);
	private static final EntityDataAccessor<Integer> LABEL_LEVEL = SynchedEntityData.defineId(PokemonEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<PoseType> POSE_TYPE = SynchedEntityData.defineId(PokemonEntity.class, POSE_TYPE_SERIALIZER);

	private final PokemonSideDelegate delegate;
	private Pokemon pokemon;
	/**
	 * Cobblemon keeps the battle id in synced entity data so clients see it, but this stub uses a
	 * plain field that is never synced.
	 */
	private UUID battleId;

	public PokemonEntity(Level level, Pokemon pokemon) { this(level, pokemon, CobblemonEntities.POKEMON); }

	public PokemonEntity(Level level, Pokemon pokemon, EntityType<? extends PokemonEntity> type) {
		super(type, level);
		delegate = level.isClientSide() ? new PokemonClientDelegate() : new PokemonServerDelegate();
		setPokemon(pokemon);
		delegate.initialize(this);
	}

	public static EntityDataAccessor<Set<String>> getASPECTS() { return ASPECTS; }
	public static EntityDataAccessor<Integer> getLABEL_LEVEL() { return LABEL_LEVEL; }
	public static EntityDataAccessor<PoseType> getPOSE_TYPE() { return POSE_TYPE; }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ASPECTS, Set.of());
		builder.define(LABEL_LEVEL, 1);
		builder.define(POSE_TYPE, PoseType.STAND);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
		super.onSyncedDataUpdated(data);
		if (delegate != null) delegate.onSyncedDataUpdated(data);
	}

	public Pokemon getPokemon() { return pokemon; }

	public void setPokemon(Pokemon pokemon) {
		if (this.pokemon != null && this.pokemon.getEntity() == this) this.pokemon.setEntity(null);
		this.pokemon = pokemon;
		if (!level().isClientSide()) pokemon.setEntity(this);
		getEntityData().set(ASPECTS, pokemon.getAspects());
		getEntityData().set(LABEL_LEVEL, pokemon.getLevel());
		delegate.changePokemon(pokemon);
	}

	public PoseType getCurrentPoseType() { return getEntityData().get(POSE_TYPE); }
	public UUID getBattleId() { return battleId; }
	public void setBattleId(UUID battleId) { this.battleId = battleId; }
	public boolean isBattling() { return battleId != null; }
	public UUID getOwnerUUID() { return pokemon.getOwnerUUID(); }

	@Override public void aiStep() { super.aiStep(); }

	@Override
	public void tick() {
		super.tick();
		delegate.tick(this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("PokemonEntity[").append(pokemon.getSpecies().getName())
				.append(" Lv.").append(getEntityData().get(LABEL_LEVEL))
				.append(" aspects=").append(new java.util.TreeSet<>(getEntityData().get(ASPECTS)))
				.append(" poseType=").append(getCurrentPoseType());
		if (battleId != null) sb.append(" battling");
		if (delegate instanceof PosableState state) {
			List<String> playing = new ArrayList<>();
			if (state.getPrimaryAnimation() != null) playing.add("primary:" + PosableState.describe(state.getPrimaryAnimation().getAnimation()));
			state.getActiveAnimations().forEach(a -> playing.add(PosableState.describe(a)));
			sb.append(" pose=").append(state.getCurrentPose()).append(" animations=").append(playing);
		}
		return sb.append(']').toString();
	}
}
