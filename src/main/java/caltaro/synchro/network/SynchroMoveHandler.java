package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroMoveDex;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * The move keys. {@link SynchroUseMovePayload} uses the move in that slot of the morph: it spends
 * a PP (refused when none is left), then hits what the player looks at with damage from the
 * main-series stat formula times {@code moveDamageMultiplier} (and type effectiveness when
 * {@code enableTypeEffectiveness}), the move's status bucket from {@link SynchroMoveDex}, its
 * mechanic buckets ({@link #mechanicCategories()}) and its world effects
 * ({@link SynchroMoveEnvironment}). Every client in the level then plays it on the player's morph
 * through {@link SynchroMoveAnimationPayload}.
 *
 * <p>Two-turn and charge moves fire later through {@link SynchroTwoTurn}; damaging special moves fly
 * as {@link SynchroProjectiles} when {@code enableMoveProjectiles}; hazard moves lay
 * {@link SynchroHazards} zones.
 */
public final class SynchroMoveHandler {

	private SynchroMoveHandler() {}

	/** How far the player's aim reaches, in blocks. */
	static final double RANGE = 16.0;
	/** Pokémon HP runs about ten times a player's 20, so formula damage is scaled down to match. */
	private static final float HP_SCALE = 0.1f;
	private static final Random RNG = new Random();

	/** What a move's aim found: the living entity hit (or null), the block hit (or null), and the
	 *  point where it landed (the entity's feet, the air just before the block, or the ray's end). */
	record Hit(LivingEntity entity, BlockPos block, Vec3 point) {}

	/** Mechanic bucket → lowercase move ids. Keys match the labels in SynchroMoveDex. */
	private static final Map<String, Set<String>> MECHANICS = new LinkedHashMap<>();

	static {
		bucket("dash", "quickattack", "extremespeed", "aquajet", "machpunch", "bulletpunch", "iceshard",
				"shadowsneak", "accelerock", "flamecharge", "volttackle", "flareblitz", "bravebird", "wildcharge");
		bucket("multihit", "doubleslap", "cometpunch", "furyattack", "furyswipes", "pinmissile", "bulletseed",
				"rockblast", "iciclespear", "tailslap", "scaleshot", "doublekick", "bonemerang", "doublehit",
				"twineedle", "armthrust", "watershuriken", "dualwingbeat", "surgingstrikes", "dragondarts");
		bucket("drain", "absorb", "megadrain", "gigadrain", "drainpunch", "leechlife", "hornleech",
				"paraboliccharge", "drainingkiss", "dreameater", "oblivionwing");
		bucket("recoil", "doubleedge", "takedown", "submission", "volttackle", "flareblitz", "bravebird",
				"woodhammer", "headsmash", "wildcharge", "headcharge", "wavecrash");
		bucket("twoturn", "fly", "dig", "dive", "bounce", "phantomforce", "shadowforce");
		bucket("charge", "solarbeam", "solarblade", "skullbash", "skyattack", "razorwind", "meteorbeam",
				"freezeshock", "iceburn");
		bucket("blockbreak", "rocksmash", "brickbreak", "strength", "cut", "drillrun", "headsmash",
				"rockwrecker", "gigaimpact", "hammerarm", "crabhammer");
		bucket("explosion", "explosion", "selfdestruct", "mistyexplosion", "mindblown");
		bucket("teleport", "teleport", "allyswitch");
		bucket("transform", "transform");
		bucket("attackboost", "swordsdance", "bulkup", "dragondance", "howl", "meditate", "sharpen", "workup",
				"coil", "honeclaws", "nastyplot", "growth");
		bucket("speedboost", "agility", "rockpolish", "autotomize", "dragondance", "shiftgear", "quiverdance",
				"shellsmash", "tailwind");
		bucket("haste", "rocksmash", "cut", "furycutter", "metalclaw", "rapidspin", "slash");
		bucket("falseswipe", "falseswipe", "holdback");
	}

	private static void bucket(String key, String... moves) {
		MECHANICS.put(key, Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(moves))));
	}

	/** The mechanic buckets (dash, multihit, drain, ...), each a set of lowercase move ids. */
	public static Map<String, Set<String>> mechanicCategories() {
		return Collections.unmodifiableMap(MECHANICS);
	}

	/** The Move Dex labels of the mechanic buckets holding this move (status and world-effect
	 *  lines are SynchroMoveDex.describe's and SynchroMoveEnvironment's). */
	public static List<String> describeMechanics(String move) {
		String m = move.toLowerCase(Locale.ROOT);
		List<String> out = new ArrayList<>();
		for (SynchroMoveDex.Category c : SynchroMoveDex.categories()) {
			if (MECHANICS.containsKey(c.key()) && c.moves().contains(m)) out.add(c.label());
		}
		return out;
	}

	static boolean has(String bucket, String move) {
		return MECHANICS.get(bucket).contains(move);
	}

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroUseMovePayload.ID, SynchroUseMovePayload.CODEC, SynchroMoveHandler::handle);
		SynchroNetwork.registerS2CType(SynchroMoveAnimationPayload.ID, SynchroMoveAnimationPayload.CODEC);
	}

	private static void handle(SynchroUseMovePayload payload, ServerPlayer player) {
		if (payload.slot() < 0 || payload.slot() > 3) return;
		Pokemon pokemon = SynchroPassiveEffects.morphOf(player);
		if (pokemon == null) return;

		Move move = pokemon.getMoveSet().get(payload.slot());
		if (move == null) {
			player.displayClientMessage(Component.literal("No move in slot " + (payload.slot() + 1) + ".")
					.withStyle(ChatFormatting.RED), true);
			return;
		}
		MoveTemplate template = move.getTemplate();
		String display = template.getDisplayName().getString();
		if (move.getCurrentPp() <= 0) {
			player.displayClientMessage(Component.literal(display + " has no PP left!")
					.withStyle(ChatFormatting.RED), true);
			return;
		}
		move.setCurrentPp(move.getCurrentPp() - 1);
		// Saved without a morph rebroadcast: new morph data makes every client rebuild the model,
		// which would cut off the animation sent next.
		SynchroPassiveEffects.storeMorph(player, pokemon);
		broadcastAnimation(player, template);
		player.displayClientMessage(Component.literal(display + "! \u00a77(" + move.getCurrentPp() + " PP left)"), true);

		try {
			String name = id(template);
			boolean twoTurn = has("twoturn", name);
			if (twoTurn || has("charge", name)) SynchroTwoTurn.start(player, pokemon, template, twoTurn);
			else release(player, pokemon, template);
		} catch (Throwable t) {
			CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Move {} failed for {}", display,
					player.getName().getString(), t);
		}
	}

	/** Fires the move now: first what it does to the user, then the hit itself (a projectile for
	 *  damaging special moves when enabled). */
	static void release(ServerPlayer player, Pokemon pokemon, MoveTemplate move) {
		SynchroConfig cfg = SynchroConfig.get();
		String name = id(move);
		// Aim before a dash or teleport moves the player, so a dash passes through its target.
		Hit hit = pick(player, RANGE);

		if (has("attackboost", name)) effect(player, MobEffects.DAMAGE_BOOST, 600, 0);
		if (has("speedboost", name)) effect(player, MobEffects.MOVEMENT_SPEED, 600, 1);
		if (has("haste", name)) effect(player, MobEffects.DIG_SPEED, 600, 1);
		if (has("dash", name)) dash(player);
		if (has("teleport", name)) player.teleportTo(hit.point().x, hit.point().y, hit.point().z);
		if (has("explosion", name)) explode(player, cfg.enableExplosionMoves);
		if (has("transform", name)) {
			if (cfg.enableTransformMove) SynchroTransformHandler.transformInto(player, hit.entity());
			else player.displayClientMessage(Component.literal(
					"The Transform move is disabled \u2014 the transform key still works."), true);
		}

		if (cfg.enableMoveProjectiles && move.getPower() > 0 && "special".equals(category(move))) {
			SynchroProjectiles.launch(player, pokemon, move);
		} else {
			strike(player, pokemon, move, hit);
		}
	}

	/** The move lands: damage, its status, the mechanics that act on the hit, hazards and world
	 *  effects at the landing point. */
	static void strike(ServerPlayer player, Pokemon pokemon, MoveTemplate move, Hit hit) {
		SynchroConfig cfg = SynchroConfig.get();
		String name = id(move);
		String type = move.getElementalType().getName();
		LivingEntity target = hit.entity();

		if (target != null && move.getPower() > 0) {
			Pokemon defender = pokemonOf(target);
			float eff = effectiveness(type, defender);
			float dmg = damage(pokemon, move, defender) * cfg.moveDamageMultiplier * eff;
			StringBuilder note = new StringBuilder();
			if (eff == 0f) note.append("It doesn't affect ").append(nameOf(target)).append("...");
			else if (eff > 1f) note.append("It's super effective!");
			else if (eff < 1f) note.append("It's not very effective...");
			if (has("multihit", name) && dmg > 0) {
				// Summed into one hit: separate hits in one tick would be eaten by hurt immunity.
				int hits = 2 + RNG.nextInt(4);
				dmg *= hits;
				note.append(" Hit ").append(hits).append(" times!");
			}
			if (has("falseswipe", name)) dmg = Math.min(dmg, target.getHealth() - 1f);
			// Drain and recoil only follow a hit that landed (not one eaten by hurt immunity).
			if (dmg > 0 && target.hurt(player.level().damageSources().playerAttack(player), dmg)) {
				if (has("drain", name)) player.heal(dmg / 2f);
				if (has("recoil", name)) player.hurt(player.level().damageSources().generic(), dmg / 4f);
			}
			if (!note.isEmpty()) player.displayClientMessage(Component.literal(note.toString().trim()), true);
		}

		if (has("blockbreak", name) && cfg.enableBlockBreakingMoves && hit.block() != null) {
			Level level = player.level();
			BlockState state = level.getBlockState(hit.block());
			// Unbreakable blocks (bedrock, barriers) report a negative hardness.
			if (!state.liquid() && state.getDestroySpeed(level, hit.block()) >= 0) {
				level.destroyBlock(hit.block(), true, player);
			}
		}
		applyStatus(player, target, name);
		SynchroHazards.lay(player, name, hit.point());
		SynchroMoveEnvironment.apply(player, name, type, move.getPower() > 0, hit.point());
	}

	/** Main-series damage (level, power, attack vs defence), scaled to Minecraft health. */
	private static float damage(Pokemon attacker, MoveTemplate move, Pokemon defender) {
		boolean special = "special".equals(category(move));
		int level = attacker.getLevel();
		double atk = attacker.getStat(special ? Stats.SPECIAL_ATTACK : Stats.ATTACK);
		// A target that is no Pokémon defends like an average Pokémon of the attacker's level.
		double def = defender != null
				? defender.getStat(special ? Stats.SPECIAL_DEFENCE : Stats.DEFENCE)
				: 2 * level + 5;
		double base = (2.0 * level / 5 + 2) * move.getPower() * atk / Math.max(1.0, def) / 50 + 2;
		return (float) base * HP_SCALE;
	}

	/** The Pokémon behind an entity: a wild/owned Pokémon, or a morphed player's morph. */
	private static Pokemon pokemonOf(LivingEntity entity) {
		if (entity instanceof PokemonEntity pe) return pe.getPokemon();
		return entity instanceof ServerPlayer sp ? SynchroPassiveEffects.morphOf(sp) : null;
	}

	// ── Type chart (attacking type → super effective / not very effective / no effect) ─────────

	private static final Map<String, String[]> CHART = new LinkedHashMap<>();

	static {
		row("normal", "", "rock steel", "ghost");
		row("fire", "grass ice bug steel", "fire water rock dragon", "");
		row("water", "fire ground rock", "water grass dragon", "");
		row("electric", "water flying", "electric grass dragon", "ground");
		row("grass", "water ground rock", "fire grass poison flying bug dragon steel", "");
		row("ice", "grass ground flying dragon", "fire water ice steel", "");
		row("fighting", "normal ice rock dark steel", "poison flying psychic bug fairy", "ghost");
		row("poison", "grass fairy", "poison ground rock ghost", "steel");
		row("ground", "fire electric poison rock steel", "grass bug", "flying");
		row("flying", "grass fighting bug", "electric rock steel", "");
		row("psychic", "fighting poison", "psychic steel", "dark");
		row("bug", "grass psychic dark", "fire fighting poison flying ghost steel fairy", "");
		row("rock", "fire ice flying bug", "fighting ground steel", "");
		row("ghost", "psychic ghost", "dark", "normal");
		row("dragon", "dragon", "steel", "fairy");
		row("dark", "psychic ghost", "fighting dark fairy", "");
		row("steel", "ice rock fairy", "fire water electric steel", "");
		row("fairy", "fighting dragon dark", "fire poison steel", "");
	}

	private static void row(String attack, String strong, String weak, String immune) {
		// Padded with spaces so a lookup of " type " matches whole words only.
		CHART.put(attack, new String[]{" " + strong + " ", " " + weak + " ", " " + immune + " "});
	}

	private static float effectiveness(String moveType, Pokemon defender) {
		if (!SynchroConfig.get().enableTypeEffectiveness || defender == null) return 1f;
		float m = against(moveType, defender.getPrimaryType());
		if (defender.getSecondaryType() != null) m *= against(moveType, defender.getSecondaryType());
		return m;
	}

	private static float against(String attack, ElementalType defence) {
		String[] row = CHART.get(attack.toLowerCase(Locale.ROOT));
		if (row == null) return 1f;
		String d = " " + defence.getName().toLowerCase(Locale.ROOT) + " ";
		if (row[2].contains(d)) return 0f;
		if (row[0].contains(d)) return 2f;
		return row[1].contains(d) ? 0.5f : 1f;
	}

	// ── Status buckets (SynchroMoveDex) ──────────────────────────────────────

	/** The vanilla effects each status bucket's label names; self buckets act on the user. */
	private static void applyStatus(ServerPlayer player, LivingEntity target, String move) {
		String key = statusOf(move);
		if (key == null) return;
		switch (key) {
			case "paralyse" -> effect(target, MobEffects.MOVEMENT_SLOWDOWN, 100, 3);
			case "poison" -> effect(target, MobEffects.POISON, 100, move.equals("toxic") ? 1 : 0);
			case "sleep" -> {
				effect(target, MobEffects.MOVEMENT_SLOWDOWN, 100, 6);
				effect(target, MobEffects.BLINDNESS, 100, 0);
			}
			case "confuse" -> effect(target, MobEffects.CONFUSION, 160, 0);
			case "burn" -> { if (target != null) target.igniteForSeconds(4); }
			case "flinch" -> { if (RNG.nextFloat() < 0.3f) effect(target, MobEffects.MOVEMENT_SLOWDOWN, 20, 9); }
			case "leech" -> {
				if (target == null) return;
				effect(target, MobEffects.POISON, 100, 0);
				effect(player, MobEffects.REGENERATION, 100, 0);
			}
			// Vanilla has no "defence down": the user just loses any Resistance it had.
			case "defencedown" -> player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
			case "defenceup", "spdefup" -> effect(player, MobEffects.DAMAGE_RESISTANCE, 600, 0);
			case "blind" -> effect(target, MobEffects.BLINDNESS, 100, 0);
			case "clearstats" -> {
				player.removeAllEffects();
				if (target != null) target.removeAllEffects();
			}
			case "speedself" -> effect(player, MobEffects.MOVEMENT_SPEED, 600, 1);
			case "slowtarget" -> effect(target, MobEffects.MOVEMENT_SLOWDOWN, 160, 4);
			default -> { }
		}
	}

	/** The first status bucket holding the move (the Move Dex lists status buckets first). */
	private static String statusOf(String move) {
		Map<String, Set<String>> world = SynchroMoveEnvironment.worldEffectCategories();
		for (SynchroMoveDex.Category c : SynchroMoveDex.categories()) {
			if (MECHANICS.containsKey(c.key()) || world.containsKey(c.key())) continue;
			if (c.moves().contains(move)) return c.key();
		}
		return null;
	}

	private static void effect(LivingEntity entity, Holder<MobEffect> effect, int ticks, int amplifier) {
		if (entity != null) entity.addEffect(new MobEffectInstance(effect, ticks, amplifier, false, true, true));
	}

	// ── Mechanics acting on the user ─────────────────────────────────────────

	/** Up to four blocks forward, stopping before anything solid at feet or head height. */
	private static void dash(ServerPlayer player) {
		Vec3 look = player.getViewVector(1.0f);
		Vec3 flat = new Vec3(look.x, 0, look.z).normalize();
		Vec3 to = player.position();
		Level level = player.level();
		for (int i = 1; i <= 4; i++) {
			Vec3 next = player.position().add(flat.scale(i));
			BlockPos feet = at(next);
			if (level.getBlockState(feet).isSolid() || level.getBlockState(feet.above()).isSolid()) break;
			to = next;
		}
		player.teleportTo(to.x, to.y, to.z);
	}

	/** A blast around the user, who is spared its own explosion; with explosion moves off it
	 *  still hurts and knocks back but breaks no blocks. */
	private static void explode(ServerPlayer player, boolean breakBlocks) {
		boolean wasInvulnerable = player.isInvulnerable();
		player.setInvulnerable(true);
		player.level().explode(player, player.getX(), player.getY(), player.getZ(), 3.0f, false,
				breakBlocks ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE);
		player.setInvulnerable(wasInvulnerable);
	}

	// ── Aim ──────────────────────────────────────────────────────────────────

	/** What the player looks at, up to {@code range} blocks. */
	static Hit pick(ServerPlayer player, double range) {
		return trace(player, player.getEyePosition(), player.getViewVector(1.0f), range);
	}

	/**
	 * Walks a ray from {@code from}: the block it lands on is the first solid block or liquid
	 * surface (plants, fire and snow layers let it pass, and so do liquids when it starts inside
	 * one, so it works underwater). Entities are hit up to the first solid block, so a Pokémon
	 * standing in water can still be hit.
	 */
	static Hit trace(ServerPlayer owner, Vec3 from, Vec3 dir, double range) {
		Level level = owner.level();
		boolean inLiquid = level.getBlockState(at(from)).liquid();
		BlockPos block = null;
		double reach = range;
		double entityReach = range;
		for (double d = 0; d <= range; d += 0.2) {
			BlockPos p = at(from.add(dir.scale(d)));
			BlockState s = level.getBlockState(p);
			boolean solid = s.isSolid();
			if (block == null && (solid || (s.liquid() && !inLiquid))) {
				block = p;
				reach = Math.max(0, d - 0.2);
			}
			if (solid) {
				entityReach = d;
				break;
			}
		}
		Vec3 end = from.add(dir.scale(entityReach));
		LivingEntity entity = null;
		double best = Double.MAX_VALUE;
		for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(from, end).inflate(1.0),
				e -> e != owner && e.isAlive())) {
			Optional<Vec3> clip = e.getBoundingBox().inflate(0.3).clip(from, end);
			if (clip.isPresent() && from.distanceToSqr(clip.get()) < best) {
				best = from.distanceToSqr(clip.get());
				entity = e;
			}
		}
		if (entity != null) return new Hit(entity, null, entity.position());
		return new Hit(null, block, from.add(dir.scale(reach)));
	}

	/** A Pokémon goes by its species (its entity name is the generic Pokémon entity's), anything else by its name. */
	static String nameOf(LivingEntity e) {
		return e instanceof PokemonEntity pe ? pe.getPokemon().getSpecies().getName() : e.getName().getString();
	}

	static BlockPos at(Vec3 v) {
		return BlockPos.containing(v.x, v.y, v.z);
	}

	// ── Shared bits ──────────────────────────────────────────────────────────

	static String id(MoveTemplate move) {
		return move.getName().toLowerCase(Locale.ROOT);
	}

	/** {@code physical}, {@code special} or {@code status}. */
	static String category(MoveTemplate move) {
		return move.getDamageCategory().getName().toLowerCase(Locale.ROOT);
	}

	/** Every client in the level plays the move on this player's morph. */
	static void broadcastAnimation(ServerPlayer player, MoveTemplate move) {
		SynchroMoveAnimationPayload payload =
				new SynchroMoveAnimationPayload(player.getId(), List.of(category(move), id(move)));
		for (ServerPlayer recipient : player.serverLevel().players()) SynchroNetwork.send(recipient, payload);
	}
}
