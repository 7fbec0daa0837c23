/*
 * Turns the species of a morphed player's Cobblemon Pokemon into status effects on that player, on
 * nearby entities, or on whoever hit them. applyPassive first runs the shared SynchroLoreConfig
 * passive. Only when some Mob within 16 blocks is targeting the player does it go on to add
 * rivalry and counterpart bonuses and then a per-species switch. onHitReceived runs the shared
 * on-hit reaction and then its own switch, keyed by the same lowercase species name. Most passive
 * effects last only 60 ticks, so they hold only while applyPassive keeps being called. Other
 * players' species are found by loading their morph NBT from SynchroAttachments, and every random
 * roll draws on one shared Random.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Per-species passive and on-hit effects for every morph.
 *
 * applyPassive()  — species passives, only applied while a mob is targeting the player
 * onHitReceived() — species reactions when the morphed player is hit by an attacker
 */
public class SynchroSpeciesEffects {

    /**
     * One unseeded generator shared by every chance roll in both switches and by the per-entity
     * rolls inside forEach lambdas. Each nextFloat() call yields a value in [0, 1), so a test like
     * "< 0.08f" passes on about 8% of calls.
     */
    private static final Random RNG = new Random();

    /**
     * Durations are in game ticks at 20 per second, so BRIEF is 60 ticks, or 3 seconds. Nearly
     * every passive uses it, so an effect drops off within 3 seconds once applyPassive stops being
     * called for this player.
     */
    private static final int BRIEF  = 3  * 20;
    /**
     * 200 ticks, or 10 seconds. It is mostly used by on-hit reactions, and SHORT / 5 gives the
     * 40-tick (2 second) debuffs used in several passives.
     */
    private static final int SHORT  = 10 * 20;
    /**
     * 400 ticks, or 20 seconds, for the longer on-hit debuffs; MED / 2 gives 200 ticks for
     * yamask's night vision and drampa's wither.
     */
    private static final int MED    = 20 * 20;

    // ========================================================================
    //  RIVALRIES and COUNTERPARTS
    //
    //  Both maps are bidirectional: each pair is registered in both species'
    //  sets.
    // ========================================================================

    private static final java.util.Map<String, java.util.Set<String>> RIVALS = new java.util.HashMap<>();
    /**
     * Both maps are keyed by lowercase species names and filled only by the static block below,
     * through addRivalry and addCounterpart. They are read by checkRivalry and checkCounterparts
     * with an exact string lookup, so a name spelled differently here never matches.
     */
    private static final java.util.Map<String, java.util.Set<String>> COUNTERPARTS = new java.util.HashMap<>();

    static {
        // ── RIVALRIES ────────────────────────────────────────────────────────
        addRivalry("zangoose",   "seviper");
        // Each evolution stage gets its own pair, because the lookup compares whole species names
        // and has no notion of an evolution line; pichu, pikachu and raichu each list mimikyu
        // separately.
        addRivalry("pichu",      "mimikyu");
        addRivalry("pikachu",    "mimikyu");
        addRivalry("raichu",     "mimikyu");
        addRivalry("kyogre",     "groudon");
        addRivalry("tyranitar",  "duraludon");
        addRivalry("tyranitar",  "archaludon");
        addRivalry("archaludon", "duraludon");
        addRivalry("kingambit",  "bisharp");
        addRivalry("kingambit",  "pawniard");
        addRivalry("hydrapple",  "dipplin");
        addRivalry("hydrapple",  "applin");
        addRivalry("hydrapple",  "flapple");
        addRivalry("hydrapple",  "appletun");
        // nymble and lokix are also registered as counterparts further down. When the two morphs
        // are near each other, each one gets both the Strength from checkRivalry and the
        // Regeneration from checkCounterparts.
        addRivalry("lokix",      "nymble");
        // A form such as "goodra-hisui" only matches if the Pokemon's species name lowercases to
        // exactly this string; otherwise the pair never fires.
        addRivalry("goodra",      "goodra-hisui");
        // This pair is already registered a few lines up in the other order. Since addRivalry
        // writes into HashSets, repeating it leaves both sets unchanged.
        addRivalry("duraludon",   "archaludon");
        addRivalry("tinkatink",   "rookidee");
        addRivalry("tinkatink",   "corvisquire");
        addRivalry("tinkatink",   "corviknight");
        addRivalry("tinkatuff",   "rookidee");
        addRivalry("tinkatuff",   "corvisquire");
        addRivalry("tinkatuff",   "corviknight");
        addRivalry("tinkaton",    "rookidee");
        addRivalry("tinkaton",    "corvisquire");
        addRivalry("tinkaton",    "corviknight");
        // Rivalries are symmetric. Registering cresselia with darkrai means a cresselia morph near
        // a darkrai morph gets Strength, and so does the darkrai morph on its own applyPassive
        // call.
        addRivalry("cresselia",   "darkrai");
        addRivalry("heatmor",     "durant");
        addRivalry("arceus",      "giratina");
        addRivalry("mew",         "mewtwo");
        addRivalry("reshiram",    "zekrom");
        addRivalry("shelmet",     "karrablast");
        addRivalry("passimian",   "oranguru");
        addRivalry("sableye",     "mawile");
        addRivalry("skrelp",      "clauncher");
        addRivalry("skrelp",      "clawitzer");
        addRivalry("dragalge",    "clauncher");
        addRivalry("dragalge",    "clawitzer");
        addRivalry("vullaby",     "rufflet");
        addRivalry("vullaby",     "braviary");
        addRivalry("mandibuzz",   "rufflet");
        addRivalry("mandibuzz",   "braviary");
        addRivalry("hitmonchan",  "hitmonlee");
        addRivalry("throh",       "sawk");
        addRivalry("scyther",     "pinsir");
        addRivalry("scizor",      "pinsir");
        addRivalry("scyther",     "heracross");
        addRivalry("gothita",     "solosis");
        addRivalry("gothorita",   "duosion");
        addRivalry("gothitelle",  "reuniclus");

        // ── COUNTERPARTS ─────────────────────────────────────────────────────
        addCounterpart("plusle",    "minun");
        addCounterpart("volbeat",   "illumise");
        addCounterpart("latias",    "latios");
        addCounterpart("lunatone",  "solrock");
        addCounterpart("spritzee",  "swirlix");
        addCounterpart("aromatisse","slurpuff");
        addCounterpart("petilil",   "cottonee");
        addCounterpart("lilligant", "whimsicott");
        addCounterpart("clefairy",  "jigglypuff");
        addCounterpart("clefable",  "wigglytuff");
        addCounterpart("hooh",      "lugia");
        addCounterpart("xerneas",   "yveltal");
        addCounterpart("nymble",    "lokix");
        // dipplin and hydrapple appear in both maps, and hydrapple is also a rival of applin,
        // flapple and appletun. A hydrapple morph next to a dipplin morph therefore gets both
        // Strength and Regeneration.
        addCounterpart("dipplin",   "hydrapple");
        // applin, flapple, appletun and dipplin form a full mesh. Four species need six pairs, and
        // all six are listed here so that every member finds every other in its set.
        addCounterpart("applin",    "flapple");
        addCounterpart("applin",    "appletun");
        addCounterpart("applin",    "dipplin");
        addCounterpart("flapple",   "appletun");
        addCounterpart("flapple",   "dipplin");
        addCounterpart("appletun",  "dipplin");
        // The three-member pawniard line needs three pairs for a full mesh. kingambit is also a
        // rival of bisharp and pawniard above, so those morphs get both bonuses together.
        addCounterpart("pawniard",  "bisharp");
        addCounterpart("pawniard",  "kingambit");
        addCounterpart("bisharp",   "kingambit");
        // The four rockruff and lycanroc names need six pairs to link every form to every other.
        // Dropping one line would leave those two forms without a mutual counterpart.
        addCounterpart("rockruff",   "lycanroc");
        addCounterpart("rockruff",   "lycanroc-midnight");
        addCounterpart("rockruff",   "lycanroc-dusk");
        addCounterpart("lycanroc",   "lycanroc-midnight");
        addCounterpart("lycanroc",   "lycanroc-dusk");
        addCounterpart("lycanroc-midnight", "lycanroc-dusk");
        addCounterpart("snom",         "frosmoth");
        addCounterpart("rolycoly",     "carkol");
        addCounterpart("rolycoly",     "coalossal");
        addCounterpart("carkol",       "coalossal");
        addCounterpart("wigglytuff", "swablu");
        addCounterpart("wigglytuff", "altaria");
        addCounterpart("swablu",     "altaria");
    }

    /**
     * Adds b to a's set and a to b's set, creating either set on first use. The relation is
     * therefore always symmetric, and a repeated pair is absorbed by the sets with no error.
     */
    private static void addRivalry(String a, String b) {
        RIVALS.computeIfAbsent(a, k -> new HashSet<>()).add(b);
        RIVALS.computeIfAbsent(b, k -> new HashSet<>()).add(a);
    }

    /**
     * Same symmetric registration as addRivalry, written into COUNTERPARTS, so any pair listed
     * once is found from either species.
     */
    private static void addCounterpart(String a, String b) {
        COUNTERPARTS.computeIfAbsent(a, k -> new HashSet<>()).add(b);
        COUNTERPARTS.computeIfAbsent(b, k -> new HashSet<>()).add(a);
    }

    // ========================================================================
    //  PASSIVE
    // ========================================================================

    public static void applyPassive(ServerPlayer player, Pokemon pokemon) {
        // Lowercasing with Locale.ROOT keeps the result independent of the server's default
        // locale, so names match the lowercase literals in the maps and case labels.
        String species    = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        ServerLevel world = player.serverLevel();
        // Current health as a share of max health; for example 6 of 20 gives 0.30. The threshold
        // cases below compare against this value, which is computed once before any effect is
        // applied.
        float hpFraction  = player.getHealth() / player.getMaxHealth();
        // Computed once per call from the level's day time; see isNightTime for the tick window.
        boolean isNight   = isNightTime(world);

        // Shared lore passive; the species-specific logic below is layered on top
        // and only runs while in combat.
        SynchroLoreConfig.applyPassive(player, pokemon);
        // Combat here means at least one living Mob within the 16-block box has this player as its
        // target. Without one, the method returns with no species effect.
        if (!isInCombat(player, world)) return;

        // ── Rivalries and counterparts ────────────────────────────────────
        checkRivalry(player, species, world);
        // Rivalry and counterpart bonuses are applied before the switch, so a species with its own
        // Strength or Regeneration case adds those on top of these through a second addEffect
        // call.
        checkCounterparts(player, species, world);

        // Arrow-form switch with no default: a species without a case gets only the lore passive
        // and any rivalry or counterpart bonus. Java rejects duplicate labels, so each species
        // name appears at most once here.
        switch (species) {

            // ── AOE DEBUFFS ──────────────────────────────────────────────────
            case "gengar", "haunter", "gastly" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, 25, 0, false, false, false)));

            // Each call has an 8% chance to blind every other living entity within 8 blocks for
            // 100 ticks. The same roll also gives them Slowness at amplifier 127, which pushes the
            // speed penalty far past 100% so they cannot walk.
            case "jigglypuff", "wigglytuff" -> {
                // One roll covers the whole area; when it passes, every entity in range is
                // affected together and a single action-bar message is shown.
                if (RNG.nextFloat() < 0.08f) {
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive())
                            .forEach(e -> {
                                e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS,
                                        100, 0, false, true, true));
                                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                                        100, 127, false, true, true));
                            });
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal(
                                    "Jigglypuff's song lulled nearby creatures to sleep!"), true);
                }
            }
            // The only passive that debuffs the morph itself on a random roll: 4% per call gives
            // 80 ticks of Blindness and Slowness II, with particles and icon visible.
            case "snorlax" -> {
                if (RNG.nextFloat() < 0.04f) {
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS,
                            80, 0, false, true, true));
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                            80, 1, false, true, true));
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Snorlax dozed off!"), true);
                }
            }
            // Slowness II (amplifier 1) on everything within 3 blocks for 25 ticks. The effect is
            // not ambient and shows neither particles nor icon, so targets get no visual cue.
            case "electrode", "voltorb" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(3.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, 25, 1, false, false, false)));
            case "grimer", "muk" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.POISON, BRIEF, 0, false, true, true)));
            case "koffing", "weezing" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.POISON, 80, 0, false, true, true)));

            // Only ServerPlayer entities within 8 blocks are queried, so mobs are never healed.
            // Those players get a visible Regeneration I, while the morph's own copy is hidden.
            case "chansey", "blissey", "happiny" -> {
                world.getEntitiesOfClass(ServerPlayer.class,
                                player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.REGENERATION, BRIEF, 0, false, true, true)));
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, BRIEF, 0, false, false, false));
            }

            // ── FEAR ─────────────────────────────────────────────────────────
            case "misdreavus", "mismagius" -> {
                // A 12% roll per call gives Nausea (CONFUSION) for 60 ticks to every living entity
                // within 6 blocks, players included, and then shows the message.
                if (RNG.nextFloat() < 0.12f) {
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.CONFUSION, BRIEF, 0, false, true, true)));
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Misdreavus startled nearby creatures!"), true);
                }
            }

            // ── DISASTER INCOMING ─────────────────────────────────────────────
            case "absol" -> {
                // Speed II only at or below 30% health; for example 6 of 20 health gives 0.30 and
                // qualifies, while 7 of 20 gives 0.35 and does not.
                if (hpFraction <= 0.30f)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
            }

            // ── PRANKSTER / NOCTURNAL ─────────────────────────────────────────
            case "umbreon" -> {
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
                }
            }
            case "espeon" -> {
                if (hpFraction <= 0.50f)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
            }

            // ── AURA SENSE ───────────────────────────────────────────────────
            case "lucario", "riolu" -> {
                // Counts any living non-player entity within 12 blocks, hostile or not, so a
                // nearby animal is enough to grant Speed I. Players are excluded by the instanceof
                // check.
                boolean enemyNear = !world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(12.0),
                                e -> e != player && e.isAlive() && !(e instanceof ServerPlayer))
                        .isEmpty();
                if (enemyNear)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
            }

            // ── TRACE / EMPATHY ───────────────────────────────────────────────
            case "gardevoir", "kirlia", "ralts" -> {
                if (hpFraction >= 0.95f)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
            }

            // ── MARVEL SCALE ─────────────────────────────────────────────────
            case "milotic" -> {
                // Clears Weakness and Mining Fatigue from the morph on every call, then strips
                // Strength from every other living entity within 6 blocks, players included.
                player.removeEffect(MobEffects.WEAKNESS);
                player.removeEffect(MobEffects.DIG_SLOWDOWN);
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.removeEffect(MobEffects.DAMAGE_BOOST));
            }

            // ── INNER FOCUS ───────────────────────────────────────────────────
            case "togepi", "togetic", "togekiss" -> {
                world.getEntitiesOfClass(ServerPlayer.class,
                                player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.REGENERATION, BRIEF, 0, false, true, true)));
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, BRIEF, 0, false, false, false));
            }

            // ── DRIZZLE / DAMP ────────────────────────────────────────────────
            case "politoed" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.WATER_BREATHING, BRIEF, 0, false, false, false));
            }

            // ── LEAF GUARD ───────────────────────────────────────────────────
            case "meganium", "bayleef", "chikorita" -> {
                // This filter has no e != player check, so the morph's own Poison and Wither are
                // removed along with those of every other living entity within 7 blocks.
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(7.0), e -> e.isAlive())
                        .forEach(e -> {
                            e.removeEffect(MobEffects.POISON);
                            e.removeEffect(MobEffects.WITHER);
                        });
            }

            // ── WATER AVERSION ────────────────────────────────────────────────
            case "sudowoodo" -> {
                // Weakness II and Slowness II, with a message, only while isInWater() holds; the
                // message repeats on every call made in water.
                if (player.isInWater()) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.WEAKNESS, BRIEF, 1, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, BRIEF, 1, false, false, false));
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Sudowoodo hates water!"), true);
                }
            }

            // ── FLASH FIRE ────────────────────────────────────────────────────
            case "arcanine", "growlithe" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));

            // ── INFESTATION ───────────────────────────────────────────────────
            case "spiritomb" -> {
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive())
                        .forEach(e -> {
                            if (RNG.nextFloat() < 0.18f)
                                e.addEffect(new MobEffectInstance(
                                        MobEffects.WITHER, SHORT / 5, 0, false, false, false));
                        });
            }

            // ── PSYCHIC ───────────────────────────────────────────────────────
            case "alakazam", "kadabra", "abra" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
                if (RNG.nextFloat() < 0.10f) {
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(5.0),
                                    e -> e != player && e.isAlive() && !(e instanceof ServerPlayer))
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.CONFUSION, SHORT / 5, 0, false, false, false)));
                }
            }

            // ── ROCKY HELMET / RESOURCEFUL ────────────────────────────────────
            case "cubone", "marowak" -> {
                if (hpFraction <= 0.50f)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
            }

            // ── NOCTURNAL ─────────────────────────────────────────────────────
            case "noctowl", "hoothoot" -> {
                // Night Vision and Speed I, both only inside the night window.
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
                }
            }

            // ── GIFT PASSER ───────────────────────────────────────────────────
            case "delibird" -> {
                // On a 5% roll, SynchroPassiveEffects.healPlayer is called with 0.10 for each
                // other player within 8 blocks and 0.05 for the morph itself, and then the message
                // is shown.
                if (RNG.nextFloat() < 0.05f) {
                    world.getEntitiesOfClass(ServerPlayer.class,
                                    player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive())
                            .forEach(e -> SynchroPassiveEffects.healPlayer(e, 0.10f));
                    SynchroPassiveEffects.healPlayer(player, 0.05f);
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Delibird shared its gift!"), true);
                }
            }

            // ── SHADOW TAG ────────────────────────────────────────────────────
            case "wobbuffet" -> player.addEffect(new MobEffectInstance(
                    MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));

            // ── INTIMIDATE / MOLD BREAKER ─────────────────────────────────────
            case "crobat", "golbat", "zubat" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));

            // ── MOLD BREAKER (Dusk Form) ──────────────────────────────────────
            case "dusknoir", "dusclops", "duskull" -> {
                // One 15% roll per call; when it passes, every living entity within 5 blocks is
                // blinded for 40 ticks.
                if (RNG.nextFloat() < 0.15f)
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(5.0),
                                    e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.BLINDNESS, SHORT / 5, 0, false, false, false)));
            }

            // ── MULTISCALE ───────────────────────────────────────────────────
            case "dragonite" -> {
                // Speed II and Strength I, unconditional while in combat.
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
            }

            // ── SAND STREAM ───────────────────────────────────────────────────
            case "tyranitar", "pupitar", "larvitar" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
            }

            // ── BLAZE / SPEED BOOST ───────────────────────────────────────────
            case "blaziken", "combusken", "torchic" -> {
                // Jump Boost at amplifier 2, which is Jump Boost III, alongside Strength I.
                player.addEffect(new MobEffectInstance(
                        MobEffects.JUMP, BRIEF, 2, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
            }

            // ── SWIFT SWIM ────────────────────────────────────────────────────
            case "swampert", "marshtomp", "mudkip" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.WATER_BREATHING, BRIEF, 0, false, false, false));
            }

            // ── BAD LUCK / PRANKSTER ──────────────────────────────────────────
            case "shiftry", "nuzleaf", "seedot" -> {
                if (isNight)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
            }

            // ── SAP CRAWL ─────────────────────────────────────────────────────
            case "goodra", "sliggoo", "goomy" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(3.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, SHORT / 5, 0, false, false, false)));

            // ── FEISTY / FAIRY AURA ───────────────────────────────────────────
            case "sylveon" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.removeEffect(MobEffects.DAMAGE_BOOST));

            // ── FLASH FIRE / FLAME BODY ────────────────────────────────────────
            case "flareon" -> {
                // Sets every living entity within 3 blocks on fire for one second, refreshed on
                // each call.
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(3.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.igniteForSeconds(1));
            }

            // ── HYDRATION ─────────────────────────────────────────────────────
            case "vaporeon" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.WATER_BREATHING, BRIEF, 0, false, false, false));
                if (player.isInWater())
                    player.addEffect(new MobEffectInstance(
                            MobEffects.REGENERATION, BRIEF, 0, false, false, false));
            }

            // ── VOLT ABSORB ───────────────────────────────────────────────────
            case "jolteon" -> {
                // Speed II for the morph. Each entity within 2 blocks then rolls 15% on its own
                // for Slowness IV (amplifier 3) lasting BRIEF / 2 = 30 ticks.
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(2.0), e -> e != player && e.isAlive())
                        .forEach(e -> { if (RNG.nextFloat() < 0.15f)
                            e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, BRIEF / 2, 3, false, false, false)); });
            }

            // ── INSOMNIA / SUPERLUCK ──────────────────────────────────────────
            case "murkrow", "honchkrow" -> {
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
                }
            }

            // ── KEEN EYE / PRESSURE ───────────────────────────────────────────
            case "sneasel", "weavile" -> {
                // Night-only Speed II and Strength I.
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                }
            }

            // ── SAND VEIL / WATER ABSORB ──────────────────────────────────────
            case "cacturne", "cacnea" -> {
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, SHORT / 5, 0, false, false, false)));
                }
            }

            // ── HARVEST / CHLOROPHYLL ─────────────────────────────────────────
            case "tropius" -> {
                // Slow Falling always. A separate 5% roll heals through
                // SynchroPassiveEffects.healPlayer with 0.05 and shows the message.
                player.addEffect(new MobEffectInstance(
                        MobEffects.SLOW_FALLING, BRIEF, 0, false, false, false));
                if (RNG.nextFloat() < 0.05f) {
                    SynchroPassiveEffects.healPlayer(player, 0.05f);
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Tropius grew fruit and ate some!"), true);
                }
            }

            // ── WATER ABSORB / WATER VEIL ─────────────────────────────────────
            case "lapras" -> {
                // Water Breathing for the morph. Wither is stripped from other living entities
                // within 8 blocks, but not from the morph itself, because of the e != player
                // filter.
                player.addEffect(new MobEffectInstance(
                        MobEffects.WATER_BREATHING, BRIEF, 0, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.removeEffect(MobEffects.WITHER));
            }

            // ── INTIMIDATE / MOXIE ────────────────────────────────────────────
            case "gyarados" -> {
                // Strength II and Water Breathing, unconditional.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.WATER_BREATHING, BRIEF, 0, false, false, false));
            }

            // ── SPLASH ────────────────────────────────────────────────────────
            case "magikarp" -> {
                // Purely cosmetic: a 10% chance per call of an action-bar message, with no effect
                // applied.
                if (RNG.nextFloat() < 0.10f)
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal(
                                    "Magikarp splashed about... but nothing happened!"), true);
            }

            // ── STURDY / HEAVY BODY ───────────────────────────────────────────
            case "aggron", "lairon", "aron" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
            }

            // ── POISON HEAL / POISON TOUCH ────────────────────────────────────
            case "breloom", "shroomish" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                        .forEach(e -> { if (RNG.nextFloat() < 0.10f)
                            e.addEffect(new MobEffectInstance(
                                    MobEffects.POISON, BRIEF, 0, false, false, false)); });
            }

            // ── STATIC / LIGHTNING ROD ────────────────────────────────────────
            case "manectric", "electrike" -> {
                // Speed II for the morph. Each entity within 4 blocks rolls 12% on its own for 40
                // ticks of Slowness IV.
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                        .forEach(e -> { if (RNG.nextFloat() < 0.12f)
                            e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, SHORT / 5, 3, false, false, false)); });
            }

            // ── PURE POWER / HUSTLE ───────────────────────────────────────────
            case "medicham", "meditite" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
            }

            // ── BULLETPROOF / KEEN EYE ────────────────────────────────────────
            case "skarmory" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.SLOW_FALLING, BRIEF, 0, false, false, false));
            }

            // ── DEFEATIST / TOUGH CLAWS ───────────────────────────────────────
            case "archeops" -> {
                if (hpFraction > 0.50f) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 2, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                } else {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.WEAKNESS, BRIEF, 0, false, false, true));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DIG_SLOWDOWN,    BRIEF, 0, false, false, true));
                }
            }

            // ── BERSERK / SHEER FORCE ─────────────────────────────────────────
            case "drampa" -> {
                if (hpFraction <= 0.40f) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST,        BRIEF, 1, false, false, true));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, BRIEF, 0,   false, false, true));
                } else {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.REGENERATION, BRIEF, 0, false, false, false));
                }
            }

            // ── MOLD BREAKER / FILTER ─────────────────────────────────────────
            case "duraludon", "archaludon" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
                if (RNG.nextFloat() < 0.10f)
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, SHORT / 5, 1, false, false, false)));
            }

            // ── GOOEY (Hisui) ─────────────────────────────────────────────────
            case "goodra-hisui" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 1, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(3.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.MOVEMENT_SLOWDOWN, BRIEF, 0, false, false, false)));
            }

            // ── IRON FIST / SCRAPPY ───────────────────────────────────────────
            case "pancham" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));

            // ── INTIMIDATE / SHADOW TAG ───────────────────────────────────────
            case "pangoro" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
                if (isNight)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
            }

            // ── STEADFAST / SAND RUSH ─────────────────────────────────────────
            case "rockruff" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));

            case "lycanroc", "lycanroc-midnight", "lycanroc-dusk" -> {
                // The form is chosen by substring, so "lycanroc-midnight" takes the first branch,
                // "lycanroc-dusk" the second, and plain "lycanroc" falls through to the else.
                boolean isMidnight = species.contains("midnight");
                boolean isDusk     = species.contains("dusk");

                if (isMidnight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                } else if (isDusk) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                } else {
                    // The plain form gets Speed III (amplifier 2), the strongest speed of the
                    // three forms.
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 2, false, false, false));
                }

                // Night Vision at night for all three forms, on top of the form-specific effect.
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
                }
            }

            // Fire Resistance only while the player is already burning, so the first moments of
            // fire damage are taken before it applies.
            case "rolycoly" -> {
                if (player.isOnFire())
                    player.addEffect(new MobEffectInstance(
                            MobEffects.FIRE_RESISTANCE, BRIEF, 0, false, false, false));
            }

            case "carkol" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.FIRE_RESISTANCE, BRIEF, 0, false, false, false));
                // Fire Resistance always. On a 5% roll, everything within 3 blocks is set alight
                // for two seconds.
                if (RNG.nextFloat() < 0.05f)
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(3.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.igniteForSeconds(2));
            }

            case "coalossal" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.FIRE_RESISTANCE, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                if (hpFraction <= 0.50f)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, true));
            }

            // ── THICK FAT (Snom line) ──────────────────────────────────────────
            case "snom" -> {
                // A penalty rather than a bonus: Slowness II whenever the player is in water.
                if (player.isInWater())
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, BRIEF, 1, false, false, false));
            }

            // Slow Falling for the morph and 40 ticks of Slowness II for every living entity
            // within 6 blocks.
            case "frosmoth" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.SLOW_FALLING, BRIEF, 0, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.MOVEMENT_SLOWDOWN, SHORT / 5, 1, false, false, false)));
            }

            // ── COLLECTS / PSYCHIC SURGE ──────────────────────────────────────
            case "indeedee", "indeedee-female" ->
                    world.getEntitiesOfClass(ServerPlayer.class,
                                    player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.REGENERATION, BRIEF, 0, false, true, true)));

            // ── IMMUNITY ──────────────────────────────────────────────────────
            case "applin" -> {
                // Resistance I, unconditional.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
            }

            // ── INNER FOCUS / POISON TOUCH ────────────────────────────────────
            case "flapple" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                if (RNG.nextFloat() < 0.10f)
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.POISON, BRIEF, 0, false, false, false)));
            }

            // ── PIERCING DRILL ────────────────────────────────────────────────
            case "appletun" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, BRIEF, 0, false, false, false));
                world.getEntitiesOfClass(ServerPlayer.class,
                                player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.REGENERATION, BRIEF, 0, false, true, true)));
            }

            // ── WEAK ARMOR (Dipplin) ──────────────────────────────────────────
            case "dipplin" ->
                    world.getEntitiesOfClass(LivingEntity.class,
                                    player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                            .forEach(e -> e.addEffect(new MobEffectInstance(
                                    MobEffects.MOVEMENT_SLOWDOWN, 80, 1, false, false, false)));

            // ── INTIMIDATE / WIND RIDER / DRIZZLE ────────────────────────────
            case "hydrapple" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(6.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.MOVEMENT_SLOWDOWN, BRIEF, 1, false, false, false)));
            }

            // ── PARKOUR / FLEET FOOTED ────────────────────────────────────────
            case "nymble" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));

            // ── AEROBLAST / SPEED BOOST / MERCILESS ──────────────────────────
            case "lokix" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 2, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                if (isNight)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
            }

            // ── ORICHALCUM BOOST / SHARPNESS ─────────────────────────────────
            case "kingambit" -> {
                // Base passive
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 2, false, false, false));
                // Kingambit's own Strength III (amplifier 2) and Resistance II come first; the
                // aura below only affects other players.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 1, false, false, false));

                // Strength for nearby players morphed into the pawniard line
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(12.0), e -> e != player && e.isAlive())
                        .forEach(e -> {
                            // The query takes all LivingEntity within 12 blocks, but only
                            // ServerPlayer instances go further; the morph itself is already
                            // excluded by the filter.
                            if (e instanceof ServerPlayer other) {
                                // Each nearby player's morph is rebuilt from their stored NBT on
                                // every call. A null or empty tag means that player is not morphed
                                // and is skipped.
                                net.minecraft.nbt.CompoundTag otherData =
                                        SynchroAttachments.getMorphData(other);
                                if (otherData != null && !otherData.isEmpty()) {
                                    com.cobblemon.mod.common.pokemon.Pokemon otherPoke =
                                            com.cobblemon.mod.common.pokemon.Pokemon.Companion.loadFromNBT(
                                                    other.level().registryAccess(), otherData);
                                    if (otherPoke != null) {
                                        String otherSpecies = otherPoke.getSpecies().getName().toLowerCase(java.util.Locale.ROOT);
                                        // Only these three names count, so a nearby kingambit
                                        // morph also receives this Strength I, shown with an icon.
                                        if (otherSpecies.equals("pawniard") || otherSpecies.equals("bisharp") || otherSpecies.equals("kingambit")) {
                                            other.addEffect(new MobEffectInstance(
                                                    MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, true));
                                        }
                                    }
                                }
                            }
                        });
            }

            // ── SHIED DUST / INTIMIDATE ───────────────────────────────────────
            case "wurmple", "silcoon", "cascoon" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));

            // Speed II and Regeneration I, unconditional.
            case "beautifly" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 1, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, BRIEF, 0, false, false, false));
            }

            // ── OVERCOAT / EFFECT SPORE ───────────────────────────────────────
            case "dustox" -> {
                // Night-only Night Vision and Strength I.
                if (isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                }
            }

            // ── CUTE CHARM / PLAY ROUGH ───────────────────────────────────────
            case "skitty", "delcatty" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, BRIEF, 0, false, false, false));
                if (RNG.nextFloat() < 0.05f)
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Skitty chased its tail!"), true);
            }

            // ── FRIEND GUARD / LEAF GUARD (Sunshine) / FLOWER GIFT ───────────
            case "cherubi" -> {
                if (!isNight)
                    player.addEffect(new MobEffectInstance(
                            MobEffects.REGENERATION, BRIEF, 0, false, false, false));
            }

            case "cherrim", "cherrim-sunshine" -> {
                if (!isNight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.REGENERATION, BRIEF, 0, false, false, false));
                }
            }

            // ── STENCH / AFTERMATH / SERENE GRACE ────────────────────────────
            case "stunky", "skuntank" -> {
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.POISON, BRIEF, 0, false, false, false)));
                player.addEffect(new MobEffectInstance(
                        MobEffects.NIGHT_VISION, BRIEF, 0, false, false, false));
            }

            // ── FRIEND BONUS / TRACE / RECKLESS ──────────────────────────────
            case "audino" -> {
                // Regeneration II (amplifier 1) for other players within 10 blocks; the morph does
                // not heal itself in this case.
                world.getEntitiesOfClass(ServerPlayer.class,
                                player.getBoundingBox().inflate(10.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.REGENERATION, BRIEF, 1, false, true, true)));
            }

            // ── CURSED BODY / SAND FORCE / GORILLA TACTICS ───────────────────
            case "runerigus" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive())
                        .forEach(e -> { if (RNG.nextFloat() < 0.15f)
                            e.addEffect(new MobEffectInstance(
                                    MobEffects.WITHER, BRIEF, 0, false, false, false)); });
            }

            // ── SAND VEIL / SAND RUSH ─────────────────────────────────────────
            case "sandshrew", "sandslash" -> {
                // Haste I (DIG_SPEED) and Resistance I.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DIG_SPEED, BRIEF, 0, false, false, false));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, BRIEF, 0, false, false, false));
            }

            // ── CURSE ─────────────────────────────────────────────────────────
            case "yamask" -> {
                // Night Vision lasts MED / 2 = 200 ticks here, so it lingers about 10 seconds
                // after combat ends, unlike the 60-tick effects elsewhere.
                player.addEffect(new MobEffectInstance(
                        MobEffects.NIGHT_VISION, MED / 2, 0, false, false, false));
                world.getEntitiesOfClass(LivingEntity.class,
                                player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive())
                        .forEach(e -> e.addEffect(new MobEffectInstance(
                                MobEffects.MOVEMENT_SLOWDOWN, 25, 0, false, false, false)));
            }

            // ── SAND STREAM / ICE BODY ────────────────────────────────────────
            case "avalugg" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, BRIEF, 1, false, false, false));
        }
    }

    // ========================================================================
    // ON-HIT  — called when the morphed player takes damage
    // ========================================================================

    public static void onHitReceived(ServerPlayer player, Pokemon pokemon,
                                     LivingEntity attacker, float damage) {
        // Same lowercase normalisation as applyPassive, so both switches match the same labels.
        // Cases that touch the attacker dereference it without a null check, so callers must pass
        // a real attacker for those species.
        String species    = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        ServerLevel world = player.serverLevel();
        // Read when the hit is handled, so thresholds such as the 20% electrode and 50% coalossal
        // checks use whatever health the player has at that moment.
        float hpFraction  = player.getHealth() / player.getMaxHealth();

        // Shared lore on-hit reaction; the species-specific logic below is layered on top.
        SynchroLoreConfig.applyOnHit(player, pokemon, attacker);
        // No default case: a species without a label reacts only through
        // SynchroLoreConfig.applyOnHit.
        switch (species) {

            // ── MIMIC (Explosion) ─────────────────────────────────────────────
            case "electrode", "voltorb" -> {
                // Both conditions must hold: health at or below 20% (for example 4 of 20) and a
                // 30% roll. At higher health the roll is never made.
                if (hpFraction <= 0.20f && RNG.nextFloat() < 0.30f) {
                    // The current invulnerable flag is saved before it is set, so a player who was
                    // already invulnerable remains so after the reset.
                    boolean wasInvul = player.isInvulnerable();
                    // The blast is centred on the player with the player as its source, so making
                    // them invulnerable first keeps them from taking their own explosion damage.
                    player.setInvulnerable(true);
                    // Power 2.5, no fire. MOB interaction means block damage follows the
                    // mobGriefing game rule, as for other mob explosions.
                    world.explode(player, player.getX(), player.getY(), player.getZ(),
                            2.5f, false, Level.ExplosionInteraction.MOB);
                    // The flag is not reset inline; the reset is passed to the server's executor,
                    // so the player stays invulnerable until that task runs.
                    world.getServer().execute(() -> player.setInvulnerable(wasInvul));
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Electrode exploded!"), true);
                }
            }

            // ── COUNTER ───────────────────────────────────────────────────────
            case "wobbuffet" -> {
                // The counter is 1.5 times the damage received; for example a 4-point hit sends 6
                // back, and a zero-damage hit sends 0.
                float counterDmg = damage * 1.5f;
                // The damage is credited to the player through a player-attack source, so the
                // attacker takes it as if the player had struck.
                attacker.hurt(world.damageSources().playerAttack(player), counterDmg);
                player.displayClientMessage(
                        net.minecraft.network.chat.Component.literal("Wobbuffet struck back!"), true);
            }

            // ── MOXIE / CUTE CHARM ────────────────────────────────────────────
            case "heracross", "pinsir" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, SHORT, 0, false, true, true));

            // ── STRONG JAW ────────────────────────────────────────────────────
            case "zangoose" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, SHORT, 0, false, true, true));

            // ── SHED SKIN / SNAKE VENOM ───────────────────────────────────────
            case "seviper" ->
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.POISON, MED, 0, false, true, true));

            // ── MOLD BREAKER / INTIMIDATE ─────────────────────────────────────
            case "gyarados" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, MED, 1, false, true, true));

            // ── FLASH FIRE ────────────────────────────────────────────────────
            case "arcanine" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, SHORT, 1, false, true, true));

            // ── FLASH FIRE / FLAME BODY / STURDY ──────────────────────────────
            case "aggron", "lairon", "aron" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, SHORT, 0, false, true, true));

            // ── MIMIKYU — Disguise ────────────────────────────────────────────
            case "mimikyu" -> {
                if (RNG.nextFloat() < 0.30f) {
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.WITHER, SHORT, 0, false, true, true));
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("The curse of Mimikyu struck the attacker!"), true);
                }
            }

            // ── SAND STREAM ───────────────────────────────────────────────────
            case "tyranitar" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, SHORT, 0, false, true, true));

            // ── GOOEY — Hurting attacker slows them ───────────────────────────
            case "goodra", "sliggoo" ->
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, MED, 1, false, true, true));

            // ── POISON HEAL — contact poison on hit ───────────────────────────
            case "breloom" -> {
                // Contact poison on a 30% roll, lasting MED (400 ticks).
                if (RNG.nextFloat() < 0.30f)
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.POISON, MED, 0, false, true, true));
            }

            // ── STATIC — 20% chance to paralyze attacker ──────────────────────
            case "jolteon" -> {
                // A 20% roll gives the attacker Slowness V (amplifier 4) for 400 ticks.
                if (RNG.nextFloat() < 0.20f)
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, MED, 4, false, true, true));
            }

            // ── FLAME BODY / FLASH FIRE ───────────────────────────────────────
            case "flareon" ->
                    attacker.igniteForSeconds(3);

            // ── GRASSY BODY ───────────────────────────────────────────────────
            case "meganium" ->
                    attacker.removeEffect(MobEffects.DAMAGE_BOOST);

            // ── IRON BARBS / STURDY / BULLETPROOF ────────────────────────────
            case "skarmory" -> {
                // Resistance II for the morph on every hit; a separate 20% roll slows the attacker
                // with Slowness II for 200 ticks.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, SHORT, 1, false, true, true));
                if (RNG.nextFloat() < 0.20f)
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, SHORT, 1, false, true, true));
            }

            case "archeops" -> {
                if (hpFraction > 0.50f) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST,        SHORT, 1, false, true, true));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, SHORT, 1, false, true, true));
                } else {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.WEAKNESS, SHORT, 0, false, true, true));
                }
            }

            case "drampa" -> {
                if (hpFraction <= 0.40f) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, MED, 1, false, true, true));
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.WITHER,      MED / 2, 0, false, true, true));
                }
            }

            // ── MOLD BREAKER / FILTER ─────────────────────────────────────────
            case "duraludon", "archaludon" -> {
                // Resistance II on every hit; a 25% roll adds Slowness III on the attacker for 200
                // ticks.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, SHORT, 1, false, true, true));
                if (RNG.nextFloat() < 0.25f)
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, SHORT, 2, false, true, true));
            }

            // No roll: Resistance II for the morph and Slowness II for the attacker on every hit.
            case "goodra-hisui" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, SHORT, 1, false, true, true));
                attacker.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SLOWDOWN, MED, 1, false, true, true));
            }

            // ── WIND RIDER ────────────────────────────────────────────────────
            case "crobat" -> {
                // Speed II on every hit; a 30% roll also poisons the attacker for 400 ticks.
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, SHORT, 1, false, true, true));
                if (RNG.nextFloat() < 0.30f)
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.POISON, MED, 0, false, true, true));
            }

            // ── MARVEL SCALE ─────────────────────────────────────────────────
            case "milotic" -> {
                player.removeEffect(MobEffects.WEAKNESS);
                attacker.addEffect(new MobEffectInstance(
                        MobEffects.WEAKNESS, SHORT, 0, false, true, true));
            }

            // ── STEADFAST / SUPERLUCK ─────────────────────────────────────────
            case "pangoro" ->
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, SHORT, 1, false, true, true));

            case "lycanroc", "lycanroc-midnight", "lycanroc-dusk" -> {
                // Only the midnight form is singled out on hit. Dusk and plain lycanroc share the
                // else branch's Strength I.
                boolean isMidnight = species.contains("midnight");
                if (isMidnight) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, SHORT, 1, false, true, true));
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.WITHER, SHORT, 0, false, true, true));
                } else {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST, SHORT, 0, false, true, true));
                }
            }

            // ── FLAME BODY ───────────────────────────────────────────────────
            case "coalossal" -> {
                // At or below half health the morph gets Speed III and Fire Resistance. The
                // attacker is slowed on every hit, whatever the health.
                if (hpFraction <= 0.50f) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, SHORT, 2, false, true, true));
                    player.addEffect(new MobEffectInstance(
                            MobEffects.FIRE_RESISTANCE, SHORT, 0, false, true, true));
                }
                attacker.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SLOWDOWN, SHORT, 1, false, true, true));
            }

            // Resistance II for the morph and Slowness III on the attacker for 400 ticks, on every
            // hit.
            case "frosmoth" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, SHORT, 1, false, true, true));
                attacker.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SLOWDOWN, MED, 2, false, true, true));
            }

            // ── POISON POINT / POISON TOUCH ───────────────────────────────────
            case "lokix" -> {
                // Strength II on every hit; a 25% roll gives the attacker Weakness II.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, SHORT, 1, false, true, true));
                if (RNG.nextFloat() < 0.25f)
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.WEAKNESS, SHORT, 1, false, true, true));
            }

            // ── ORICHALCUM / SHARPNESS / DEFENSIVE ───────────────────────────
            case "kingambit" -> {
                // Strength II and Resistance II for 200 ticks each, refreshed on every hit,
                // alongside the attacker debuff below.
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, SHORT, 1, false, true, true));
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, SHORT, 1, false, true, true));
                // Attacking kingambit weakens you — it's not worth it
                attacker.addEffect(new MobEffectInstance(
                        MobEffects.WEAKNESS, SHORT, 1, false, true, true));
            }

            // ── INTIMIDATE / WIND RIDER / DRIZZLE ────────────────────────────
            case "hydrapple" -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, SHORT, 1, false, true, true));
                if (RNG.nextFloat() < 0.30f) {
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.POISON, MED, 0, false, true, true));
                    attacker.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, MED, 1, false, true, true));
                }
            }

            case "skuntank" -> {
                if (RNG.nextFloat() < 0.15f) {
                    // A 15% roll sets off a power-1.5 blast at the attacker's position with the
                    // player as source. The morph is not made invulnerable here, so a close blast
                    // can reach the player as well.
                    world.explode(player, attacker.getX(), attacker.getY(), attacker.getZ(),
                            1.5f, false, Level.ExplosionInteraction.MOB);
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Skuntank's aftermath exploded!"), true);
                }
            }

            case "audino" -> {
                if (RNG.nextFloat() < 0.20f) {
                    // Heals half of the hit; for example 8 damage restores 4 health on the 20%
                    // roll, while a zero-damage hit restores nothing.
                    player.heal(damage * 0.50f);
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Audino healed from the impact!"), true);
                }
            }

            case "runerigus" -> {
                if (RNG.nextFloat() < 0.20f) {
                    attacker.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.WITHER, MED, 0, false, true, true));
                    player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal("Runerigus's curse afflicted the attacker!"), true);
                }
            }
        }
    }

    // ========================================================================
    //  RIVALRY CHECK — Strength I if any rival morph is within 24 blocks
    // ========================================================================

    private static void checkRivalry(ServerPlayer player, String species, ServerLevel world) {
        // A null set means the species has no rivals, so the scan over players is skipped
        // entirely.
        Set<String> myRivals = RIVALS.get(species);
        if (myRivals == null) return;
        // world.players() covers only this level's players, so rivals in another dimension never
        // count.
        for (ServerPlayer other : world.players()) {
            if (other == player) continue;
            // distanceTo is straight-line distance between the two players, a sphere of radius 24,
            // unlike the boxes used by getEntitiesOfClass elsewhere.
            if (player.distanceTo(other) > 24.0f) continue;
            CompoundTag otherData = SynchroAttachments.getMorphData(other);
            // Players with no morph data, or an empty tag, are skipped before any Pokemon is
            // built.
            if (otherData == null || otherData.isEmpty()) continue;
            // The other player's morph is rebuilt from NBT for each candidate on each call; a null
            // result is skipped rather than treated as an error.
            Pokemon otherPokemon = Pokemon.Companion.loadFromNBT(
                    other.level().registryAccess(), otherData);
            if (otherPokemon == null) continue;
            String otherSpecies = otherPokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
            if (myRivals.contains(otherSpecies)) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_BOOST, BRIEF, 0, false, false, false));
                return;
            }
        }
    }

    // ========================================================================
    //  COUNTERPARTS CHECK — Regeneration I if any counterpart morph is within 24 blocks
    // ========================================================================

    private static void checkCounterparts(ServerPlayer player, String species, ServerLevel world) {
        // Same scan as checkRivalry, driven by COUNTERPARTS; a species with no entry returns at
        // once.
        Set<String> myCounterparts = COUNTERPARTS.get(species);
        if (myCounterparts == null) return;
        for (ServerPlayer other : world.players()) {
            if (other == player) continue;
            // Uses the same 24-block straight-line limit as rivalries.
            if (player.distanceTo(other) > 24.0f) continue;
            CompoundTag otherData = SynchroAttachments.getMorphData(other);
            if (otherData == null || otherData.isEmpty()) continue;
            Pokemon otherPokemon = Pokemon.Companion.loadFromNBT(
                    other.level().registryAccess(), otherData);
            if (otherPokemon == null) continue;
            String otherSpecies = otherPokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
            // Returns after the first match, so several counterparts nearby still give one
            // Regeneration I.
            if (myCounterparts.contains(otherSpecies)) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, BRIEF, 0, false, false, false));
                return;
            }
        }
    }

    // ========================================================================
    //  HELPERS
    // ========================================================================

    private static boolean isInCombat(ServerPlayer player, ServerLevel world) {
        // inflate(16.0) grows the player's box by 16 on every side, a cube rather than a sphere.
        // The method is true only if at least one living Mob in it has this player as its current
        // target.
        return !world.getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(16.0),
                e -> e.isAlive() && e.getTarget() == player).isEmpty();
    }

    private static boolean isNightTime(ServerLevel world) {
        // Day time keeps counting across days, so taking it modulo 24000 gives the position within
        // the current day; for example 37000 becomes 13000.
        long time = world.getDayTime() % 24000L;
        // Both ends are inclusive, so ticks 13000 through 23000 count as night and 23001 through
        // 12999 count as day.
        return time >= 13000L && time <= 23000L;
    }
}
