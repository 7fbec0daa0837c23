// Stand-in for Cobblemon's PokemonClientDelegate (client pose/animation state of a PokemonEntity).
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.*;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Set;
import net.minecraft.network.syncher.EntityDataAccessor;

public class PokemonClientDelegate extends PosableState implements PokemonSideDelegate {
	private PokemonEntity currentEntity;

	@Override public PokemonEntity getEntity() { return currentEntity; }
	@Override public void initialize(PokemonEntity entity) { currentEntity = entity; refreshModel(); }

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
		if (currentEntity != null && data == PokemonEntity.getASPECTS()) setCurrentAspects(currentEntity.getEntityData().get(PokemonEntity.getASPECTS()));
	}

	@Override public void changePokemon(Pokemon pokemon) { if (currentEntity != null) refreshModel(); }

	private void refreshModel() {
		PosableModel model = VaryingModelRepository.INSTANCE.getPoser(currentEntity.getPokemon().getSpecies().getResourceIdentifier(), this);
		if (model != getCurrentModel()) setCurrentModel(model);
	}

	@Override
	public void tick(PokemonEntity entity) {
		currentEntity = entity;
		refreshModel();
		Set<String> aspects = entity.getEntityData().get(PokemonEntity.getASPECTS());
		if (!aspects.equals(getCurrentAspects())) setCurrentAspects(aspects);
		PosableModel model = getCurrentModel();
		if (model != null) {
			PoseType type = entity.getCurrentPoseType();
			Pose pose = getCurrentPose() == null ? null : model.getPose(getCurrentPose());
			if (pose == null || !pose.getPoseTypes().contains(type) || !pose.isSuitable(this)) {
				setPoseToFirstSuitable(type);
				if (getCurrentPose() == null || model.getPose(getCurrentPose()) == null) setPoseToFirstSuitable(PoseType.STAND);
			}
		}
		tickAnimations();
	}
}
