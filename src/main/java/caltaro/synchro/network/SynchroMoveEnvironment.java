package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroMoveDex;

/**
 * Moves that change the world: the world-effect buckets (plants, weather, ground, lightning,
 * fire, water, ice, rock spikes), their Move Dex lines, and the changes themselves where a move
 * lands, each behind its {@code moves*} setting. Besides its bucket, a damaging Fire-type move
 * cooks dropped food and a damaging Water-type move cools lava, and an earthquake scatters dropped
 * items.
 */
public final class SynchroMoveEnvironment {

	private SynchroMoveEnvironment() {}

	private static final Random RNG = new Random();
	private static final String COOK_LABEL = "Cooks dropped food";
	private static final String COOL_LABEL = "Cools lava into obsidian";
	/** What a fire move turns dropped food into. */
	private static final Map<Item, Item> COOKED = Map.of(
			Items.BEEF, Items.COOKED_BEEF,
			Items.PORKCHOP, Items.COOKED_PORKCHOP,
			Items.CHICKEN, Items.COOKED_CHICKEN,
			Items.POTATO, Items.BAKED_POTATO);

	/** World-effect bucket → lowercase move ids. Keys match the labels in SynchroMoveDex. */
	private static final Map<String, Set<String>> WORLD = new LinkedHashMap<>();

	static {
		bucket("bonemeal", "growth", "grassyterrain", "ingrain", "floralhealing", "flowershield",
				"junglehealing", "synthesis");
		bucket("weather", "raindance", "sunnyday", "sandstorm", "hail", "snowscape", "chillyreception");
		bucket("earthquake", "earthquake", "magnitude", "bulldoze", "fissure", "stompingtantrum",
				"highhorsepower");
		bucket("lightning", "thunder", "boltstrike", "wildboltstorm", "fusionbolt");
		bucket("placefire", "ember", "flamethrower", "fireblast", "firespin", "flamewheel", "heatwave",
				"lavaplume", "eruption", "overheat", "blastburn");
		bucket("placewater", "watergun", "surf", "hydropump", "waterpulse", "muddywater", "waterspout",
				"whirlpool", "bubblebeam");
		bucket("placeice", "icebeam", "blizzard", "powdersnow", "frostbreath", "freezedry", "icywind",
				"sheercold", "glaciate");
		bucket("rockspikes", "stoneedge", "rocktomb", "stoneaxe", "ancientpower", "diamondstorm");
	}

	private static void bucket(String key, String... moves) {
		WORLD.put(key, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(moves))));
	}

	/** The world-effect buckets, each a set of lowercase move ids. */
	public static Map<String, Set<String>> worldEffectCategories() {
		return Collections.unmodifiableMap(WORLD);
	}

	/** The Move Dex lines of a move's world effects: its buckets' labels, then what its type adds
	 *  when it deals damage. {@code type} is the move's elemental type name. */
	public static List<String> describeWorldEffects(String move, String type) {
		String m = move.toLowerCase(Locale.ROOT);
		List<String> out = new ArrayList<>();
		for (SynchroMoveDex.Category c : SynchroMoveDex.categories()) {
			if (WORLD.containsKey(c.key()) && c.moves().contains(m)) out.add(c.label());
		}
		MoveTemplate template = Moves.getByName(m);
		boolean damaging = template != null && template.getPower() > 0;
		if (damaging && "fire".equalsIgnoreCase(type)) out.add(COOK_LABEL);
		if (damaging && "water".equalsIgnoreCase(type)) out.add(COOL_LABEL);
		return out;
	}

	private static boolean in(String bucket, String move) {
		return WORLD.get(bucket).contains(move);
	}

	/** Applies the move's world effects where it landed ({@code at}); settings off skip them. */
	static void apply(ServerPlayer player, String move, String type, boolean damaging, Vec3 at) {
		SynchroConfig cfg = SynchroConfig.get();
		ServerLevel level = player.serverLevel();
		BlockPos pos = SynchroMoveHandler.at(at);

		if (in("bonemeal", move) && cfg.movesGrowPlants) {
			ItemStack meal = new ItemStack(Items.BONE_MEAL, 64);
			around(pos, 2, p -> BoneMealItem.growCrop(meal, level, p));
		}
		if (in("weather", move) && cfg.movesChangeWeather) {
			// Sunny Day and Sandstorm clear the sky; the rest bring rain (snow where it is cold).
			boolean rain = !move.equals("sunnyday") && !move.equals("sandstorm");
			level.setWeatherParameters(rain ? 0 : 6000, rain ? 6000 : 0, rain, false);
		}
		if (in("earthquake", move)) quake(player, level, cfg.movesScatterItems);
		if (in("lightning", move) && cfg.movesSpawnLightning) {
			LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
			if (bolt != null) {
				bolt.moveTo(at);
				level.addFreshEntity(bolt);
			}
		}
		if (in("placefire", move) && cfg.movesPlaceFire) {
			around(pos, 1, p -> placeOnGround(level, p, Blocks.FIRE));
		}
		if (in("placewater", move) && cfg.movesPlaceWater && level.getBlockState(pos).isAir()) {
			level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
		}
		if (in("placeice", move) && cfg.movesPlaceIceSnow) {
			around(pos, 2, p -> {
				if (level.getBlockState(p).is(Blocks.WATER)) level.setBlockAndUpdate(p, Blocks.ICE.defaultBlockState());
				else placeOnGround(level, p, Blocks.SNOW);
			});
		}
		if (in("rockspikes", move) && cfg.movesPlaceRockSpikes) {
			// A ring of stalagmites around the spot, not on it.
			for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
				placeOnGround(level, pos.offset(d[0], 0, d[1]), Blocks.POINTED_DRIPSTONE);
			}
		}
		if (damaging && "fire".equalsIgnoreCase(type) && cfg.movesCookItems) {
			for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(at, at).inflate(2.5), e -> true)) {
				Item cooked = COOKED.get(item.getItem().getItem());
				if (cooked != null) item.setItem(new ItemStack(cooked, item.getItem().getCount()));
			}
		}
		if (damaging && "water".equalsIgnoreCase(type) && cfg.movesConvertLava) {
			around(pos, 2, p -> {
				if (level.getBlockState(p).is(Blocks.LAVA)) level.setBlockAndUpdate(p, Blocks.OBSIDIAN.defaultBlockState());
			});
		}
	}

	/** Everything on the ground within 6 blocks of the user is thrown up and hurt a little;
	 *  dropped items are scattered when movesScatterItems. */
	private static void quake(ServerPlayer player, ServerLevel level, boolean scatter) {
		AABB area = player.getBoundingBox().inflate(6.0);
		for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, area, e -> e != player && e.onGround())) {
			e.hurt(level.damageSources().playerAttack(player), 2.0f);
			e.setDeltaMovement(0, 0.5, 0);
			e.hurtMarked = true;
		}
		if (!scatter) return;
		for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area, e -> true)) {
			item.setDeltaMovement((RNG.nextDouble() - 0.5) * 0.6, 0.4, (RNG.nextDouble() - 0.5) * 0.6);
		}
	}

	/** Puts the block in an air spot resting on something solid. */
	private static void placeOnGround(ServerLevel level, BlockPos p, Block block) {
		if (level.getBlockState(p).isAir() && level.getBlockState(p.below()).isSolid()) {
			level.setBlockAndUpdate(p, block.defaultBlockState());
		}
	}

	/** Visits the blocks within {@code r} horizontally and one up or down of {@code c}. */
	private static void around(BlockPos c, int r, java.util.function.Consumer<BlockPos> visit) {
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -1; dy <= 1; dy++)
				for (int dz = -r; dz <= r; dz++) visit.accept(c.offset(dx, dy, dz));
	}
}
