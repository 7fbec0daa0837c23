// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (the vanilla sounds used; ids as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the events listed here exist, out of the hundreds Minecraft registers.
 */
public class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_CHIME = reg("block.amethyst_block.chime"), ANVIL_LAND = reg("block.anvil.land"),
			BEACON_ACTIVATE = reg("block.beacon.activate"), BEACON_DEACTIVATE = reg("block.beacon.deactivate"),
			ENDERMAN_TELEPORT = reg("entity.enderman.teleport"), EXPERIENCE_ORB_PICKUP = reg("entity.experience_orb.pickup"),
			FIRECHARGE_USE = reg("item.firecharge.use"), GENERIC_EAT = reg("entity.generic.eat"), GENERIC_SPLASH = reg("entity.generic.splash"),
			GLASS_BREAK = reg("block.glass.break"), LIGHTNING_BOLT_THUNDER = reg("entity.lightning_bolt.thunder"),
			PLAYER_ATTACK_STRONG = reg("entity.player.attack.strong"), PLAYER_HURT = reg("entity.player.hurt"),
			PLAYER_LEVELUP = reg("entity.player.levelup"), TOTEM_USE = reg("item.totem.use"), BUBBLE_COLUMN_UPWARDS_AMBIENT = reg("block.bubble_column.upwards_ambient"),
			GRASS_BREAK = reg("block.grass.break"), STONE_BREAK = reg("block.stone.break"), SNOW_GOLEM_SHOOT = reg("entity.snow_golem.shoot"),
			WITHER_SHOOT = reg("entity.wither.shoot"), ILLUSIONER_CAST_SPELL = reg("entity.illusioner.cast_spell");
	public static final Holder<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode"), NOTE_BLOCK_CHIME = holder("block.note_block.chime");

	private static SoundEvent reg(String id) {
		ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, rl, SoundEvent.createVariableRangeEvent(rl));
	}

	private static Holder<SoundEvent> holder(String id) {
		ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, rl, SoundEvent.createVariableRangeEvent(rl));
	}
}
