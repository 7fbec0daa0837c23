/*
 * Builds the mod's server commands. The first is a "/synchro" tree, open only to gamemasters, for
 * morphs, saved slots, taught moves, camera height, the species blacklist, personal speed, custom
 * lore rules and live config. The second is an open "/synchromoves" lookup tree. Handlers that
 * change a morph turn a property string into a Pokémon, serialise it to NBT, store it on the
 * player through SynchroAttachments and broadcast the tag with SynchroPackets; an empty tag is
 * broadcast when a morph ends. Edits to a live morph or a stored slot also write the same data to
 * the other side when that slot is the team's "active" index. Config handlers write fields on the
 * SynchroConfig singleton and then save it.
 */
package caltaro.synchro.command;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroLoreConfig;
import caltaro.synchro.SynchroMoveDex;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.SynchroStarterConfig;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroTeamHandler;

/**
 * Only static members: the two public registration methods plus their private suggestion providers
 * and handlers. Each handler returns 1 on success and 0 on failure, and Brigadier passes that back
 * as the command result.
 */
public class SynchroCommands {

    /**
     * Keys offered by SUGGEST_PROPERTIES, each completed with a trailing "=" so the value can be
     * typed straight after it. Only level, shiny, gender, nature, pokeball and the four move keys
     * get value suggestions in suggestValues; ability and friendship values are typed freely. The
     * list only steers completion, since the typed text still goes to PokemonProperties.parse,
     * which decides what is accepted.
     */
    private static final List<String> PROPERTY_KEYS = List.of(
            "level", "shiny", "nature", "ability", "gender",
            "pokeball", "friendship",
            "move_1", "move_2", "move_3", "move_4"
    );
    /**
     * The 25 nature names in lowercase, matched by prefix against the lowercased value being
     * typed, so "ca" suggests calm and careful.
     */
    private static final List<String> NATURES = List.of(
            "hardy", "lonely", "brave", "adamant", "naughty",
            "bold", "docile", "relaxed", "impish", "lax",
            "timid", "hasty", "serious", "jolly", "naive",
            "modest", "mild", "quiet", "bashful", "rash",
            "calm", "gentle", "sassy", "careful", "quirky"
    );
    /**
     * Ball ids offered after "pokeball=". The list is fixed here and not read from a registry, so
     * a ball not in it can still be typed but is not suggested.
     */
    private static final List<String> POKEBALLS = List.of(
            "poke_ball", "great_ball", "ultra_ball", "master_ball",
            "net_ball", "dive_ball", "dusk_ball", "heal_ball",
            "quick_ball", "timer_ball", "luxury_ball", "premier_ball"
    );

    // ── Species suggestion provider (reflective lookup of the species list) ──

    private static final SuggestionProvider<CommandSourceStack> SUGGEST_SPECIES =
            (ctx, builder) -> {
                // Lowercased remainder of the current argument. Species names are lowercased
                // before the prefix test too, so matching ignores case while the suggestion keeps
                // the species' own spelling.
                String remaining = builder.getRemainingLowerCase();
                // Every lookup is reflective, so the provider does not depend on a single accessor
                // name. Any exception not caught inside ends the scan, but the builder is still
                // built below, so names added before the failure are kept and the player sees no
                // error.
                try {
                    // Try the known list accessors on PokemonSpecies.INSTANCE
                    PokemonSpecies inst = PokemonSpecies.INSTANCE;
                    // Stays null until some accessor yields an Iterable; if none does, no species
                    // are suggested.
                    Iterable<?> all = null;
                    // Accessors are tried in this order and the first that exists and returns an
                    // Iterable is used. A missing method moves on to the next name, and a method
                    // that returns something else is skipped by the instanceof test.
                    for (String methodName : new String[]{"getImplemented", "getAll", "values"}) {
                        try {
                            // getMethod only finds public methods, inherited ones included, and
                            // here only the zero-parameter overload.
                            Object result = inst.getClass().getMethod(methodName).invoke(inst);
                            // The pattern match binds the result only when it really is an
                            // Iterable, and break stops at the first usable accessor.
                            if (result instanceof Iterable<?> it) { all = it; break; }
                        } catch (NoSuchMethodException ignored) {}
                    }
                    // Last resort: first zero-arg Iterable-returning method
                    if (all == null) {
                        // Fallback scan over every public method: the first one with no parameters
                        // whose declared return type is Iterable is invoked and used, whatever it
                        // actually holds.
                        for (Method m : inst.getClass().getMethods()) {
                            if (m.getParameterCount() == 0 && Iterable.class.isAssignableFrom(m.getReturnType())) {
                                Object r = m.invoke(inst);
                                if (r instanceof Iterable<?> it) { all = it; break; }
                            }
                        }
                    }
                    // Species are suggested in the order the chosen collection iterates.
                    if (all != null) {
                        for (Object species : all) {
                            // Each element must expose a public getName returning a String; an
                            // element that doesn't throws and ends the whole scan through the
                            // outer catch.
                            String name = (String) species.getClass().getMethod("getName").invoke(species);
                            if (name.toLowerCase().startsWith(remaining)) {
                                builder.suggest(name);
                            }
                        }
                    }
                } catch (Exception ignored) {}
                // Reached after success and after a swallowed failure alike, so the future always
                // completes with whatever was added.
                return builder.buildFuture();
            };

    // ── Property key + value suggestion provider ──────────────────────────────

    private static final SuggestionProvider<CommandSourceStack> SUGGEST_PROPERTIES =
            (ctx, builder) -> {
                // Works on the whole command line and not on the builder's remaining text, because
                // the greedy properties argument holds several space-separated key=value tokens
                // and only the last one is being completed.
                String fullInput = builder.getInput();
                int lastSpace = fullInput.lastIndexOf(' ');
                // The token under the cursor is everything after the last space. For "/synchro
                // edit level=50 sh" the token is "sh". With no space at all it is empty, which
                // matches every key.
                String current = lastSpace >= 0 ? fullInput.substring(lastSpace + 1) : "";
                String currentLower = current.toLowerCase();

                // A token containing "=" is a value being typed for a key; without one, it is a
                // key being typed.
                if (current.contains("=")) {
                    int eqIdx = current.indexOf('=');
                    // Example: the token "Nature=Ad" splits into key "nature" and value prefix
                    // "ad", which suggests adamant. The key is lowercased so capitalised input
                    // still reaches its switch case.
                    String key = currentLower.substring(0, eqIdx);
                    String valuePrefix = currentLower.substring(eqIdx + 1);
                    // Account for the "=" in the overall input offset
                    int builderEqIdx = fullInput.lastIndexOf('=');
                    // The offset is absolute in the full input, one past the last "=", so a
                    // suggestion replaces only the value text. In "/synchro edit nature=ad" the
                    // "=" sits at index 20, suggestions start at 21, and "adamant" replaces "ad".
                    SuggestionsBuilder valueBld = builder.createOffset(builderEqIdx + 1);
                    // A key that suggestValues does not know falls through its switch with nothing
                    // added, so the result is empty and not an error.
                    suggestValues(valueBld, key, valuePrefix);
                    // The offset builder is returned, because the suggestions were added to it and
                    // not to the original builder.
                    return valueBld.buildFuture();
                } else {
                    // Suggest keys + trailing "=" so the player can immediately continue typing.
                    // They replace only the token being typed, so earlier properties stay.
                    SuggestionsBuilder keyBld = builder.createOffset(lastSpace + 1);
                    // Example: the token "mo" offers move_1= through move_4=; an empty token,
                    // right after a space, offers all eleven keys.
                    for (String key : PROPERTY_KEYS) {
                        // Keys are stored in lowercase and compared with the lowercased token, so
                        // "LEV" still suggests "level=".
                        if (key.startsWith(currentLower)) {
                            keyBld.suggest(key + "=");
                        }
                    }
                    // keyBld, not the original builder, carries the suggestions added above.
                    return keyBld.buildFuture();
                }
            };

    /**
     * Adds value suggestions for one property key, filtered by the typed value prefix. An empty
     * prefix matches every candidate because every string starts with "". Keys not named in the
     * switch add nothing.
     */
    @SuppressWarnings("unchecked")
    private static void suggestValues(SuggestionsBuilder b, String key, String valuePrefix) {
        switch (key) {
            case "level" -> {
                // Fixed level milestones, suggested as integers. The prefix test runs on their
                // decimal text, so "1" offers 1, 10 and 100 while "5" offers 5 and 50.
                for (int l : new int[]{1, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100})
                    if (String.valueOf(l).startsWith(valuePrefix)) b.suggest(l);
            }
            // Both words are offered for an empty prefix; "t" offers only true and "f" only false.
            case "shiny" -> {
                if ("true".startsWith(valuePrefix)) b.suggest("true");
                if ("false".startsWith(valuePrefix)) b.suggest("false");
            }
            // Three gender words offered literally; whether a species accepts one is decided
            // later, when the parsed properties are applied.
            case "gender" -> {
                if ("male".startsWith(valuePrefix)) b.suggest("male");
                if ("female".startsWith(valuePrefix)) b.suggest("female");
                if ("genderless".startsWith(valuePrefix)) b.suggest("genderless");
            }
            // Suggestions follow the order of the constant lists above.
            case "nature" -> NATURES.stream().filter(n -> n.startsWith(valuePrefix)).forEach(b::suggest);
            case "pokeball" -> POKEBALLS.stream().filter(p -> p.startsWith(valuePrefix)).forEach(b::suggest);
            // All four move slots share one candidate list: every template the Moves registry
            // returns from all().
            case "move_1", "move_2", "move_3", "move_4" -> {
                Moves.INSTANCE.all().forEach(t -> {
                    // The lowercased name is compared with the already lowercased prefix, but the
                    // template's own name is what gets suggested.
                    String name = t.getName().toLowerCase();
                    if (name.startsWith(valuePrefix)) b.suggest(t.getName());
                });
            }
        }
    }

    // ── Command tree ──────────────────────────────────────────────────────────

    /**
     * The online player named {@code name}, or null. Each greedy properties branch below is
     * registered before its "<player>" sibling, and Brigadier keeps the first of two full parses,
     * so a player name typed there arrives in the properties.
     */
    private static ServerPlayer onlinePlayer(CommandSourceStack source, String name) {
        return source.getServer().getPlayerList().getPlayerByName(name);
    }

    /**
     * Builds the whole /synchro tree in one register call. Slot numbers are typed 1-based and
     * limited to 1..SynchroAttachments.SLOTS by the integer argument, and every handler receives
     * slot - 1. Branches without a player argument act on the source's own player and throw
     * through getPlayerOrException when run from the console.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so a source below gamemaster permission
        // level can neither see nor run any subcommand.
        dispatcher.register(Commands.literal("synchro")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))

                // /synchro unsync [player]
                .then(Commands.literal("unsync")
                        .executes(ctx -> executeUnsync(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> executeUnsync(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))))

                // /synchro morph <player> <pokemon> [props]
                .then(Commands.literal("morph")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("pokemon", StringArgumentType.string())
                                        .suggests(SUGGEST_SPECIES)
                                        .executes(ctx -> executeMorph(
                                                ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                StringArgumentType.getString(ctx, "pokemon")))
                                        .then(Commands.argument("properties", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_PROPERTIES)
                                                .executes(ctx -> executeMorph(
                                                        ctx.getSource(),
                                                        EntityArgument.getPlayer(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "pokemon") + " "
                                                                + StringArgumentType.getString(ctx, "properties")))))))

                // /synchro edit [player] <properties>
                .then(Commands.literal("edit")
                        .then(Commands.argument("properties", StringArgumentType.greedyString())
                                .suggests(SUGGEST_PROPERTIES)
                                .executes(ctx -> {
                                    // The greedy text is split once, at the first space, to see
                                    // whether the first word names an online player. Example: "Ash
                                    // level=50" with Ash online edits Ash's morph using
                                    // "level=50", while "level=50 shiny=true" finds no player
                                    // called "level=50" and edits the caller's morph with the
                                    // whole string.
                                    String[] words = StringArgumentType.getString(ctx, "properties").split(" ", 2);
                                    // A single word is never looked up as a player, so "/synchro
                                    // edit Ash" applies "Ash" as a property string to the caller.
                                    ServerPlayer named = words.length > 1 ? onlinePlayer(ctx.getSource(), words[0]) : null;
                                    // When no player was found, the original full text is passed
                                    // on, not words[1], so no property is lost.
                                    return executeEdit(
                                        ctx.getSource(),
                                        named != null ? named : ctx.getSource().getPlayerOrException(),
                                        named != null ? words[1] : StringArgumentType.getString(ctx, "properties"));
                                }))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("properties", StringArgumentType.greedyString())
                                        .suggests(SUGGEST_PROPERTIES)
                                        .executes(ctx -> executeEdit(
                                                ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                StringArgumentType.getString(ctx, "properties"))))))

                // /synchro restorepp [player]
                .then(Commands.literal("restorepp")
                        .executes(ctx -> executeRestorePP(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> executeRestorePP(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))))

                // /synchro slot …  — admin control over a player's Synchro Slots
                .then(Commands.literal("slot")
                        .then(Commands.literal("list")
                                .executes(ctx -> executeSlotList(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(ctx -> executeSlotList(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))))

                        .then(Commands.literal("activate")
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, SynchroAttachments.SLOTS))
                                        .executes(ctx -> executeSlotActivate(ctx.getSource(),
                                                ctx.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(ctx, "slot") - 1))
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(ctx -> executeSlotActivate(ctx.getSource(),
                                                        EntityArgument.getPlayer(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "slot") - 1)))))

                        .then(Commands.literal("set")
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, SynchroAttachments.SLOTS))
                                        .then(Commands.argument("pokemon", StringArgumentType.string())
                                                .suggests(SUGGEST_SPECIES)
                                                .executes(ctx -> executeSlotSet(ctx.getSource(),
                                                        ctx.getSource().getPlayerOrException(),
                                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                                        StringArgumentType.getString(ctx, "pokemon")))
                                                .then(Commands.argument("properties", StringArgumentType.greedyString())
                                                        .suggests(SUGGEST_PROPERTIES)
                                                        .executes(ctx -> {
                                                            // Here the whole properties text must equal an
                                                            // online name. Example: "/synchro slot set 2 pikachu
                                                            // Ash" sets Ash's slot 2 to a plain pikachu, while
                                                            // "pikachu level=5" is parsed for the caller.
                                                            // "pikachu Ash level=5" matches no player and is
                                                            // parsed as one property string.
                                                            ServerPlayer named = onlinePlayer(ctx.getSource(), StringArgumentType.getString(ctx, "properties"));
                                                            // When a player matched, only the species is parsed;
                                                            // otherwise species and properties are joined with
                                                            // one space, as in the morph branch.
                                                            return executeSlotSet(ctx.getSource(),
                                                                named != null ? named : ctx.getSource().getPlayerOrException(),
                                                                IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                                                StringArgumentType.getString(ctx, "pokemon") + (named != null ? "" : " "
                                                                        + StringArgumentType.getString(ctx, "properties")));
                                                        }))
                                                .then(Commands.argument("player", EntityArgument.player())
                                                        .executes(ctx -> executeSlotSet(ctx.getSource(),
                                                                EntityArgument.getPlayer(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                                                StringArgumentType.getString(ctx, "pokemon")))))))

                        .then(Commands.literal("edit")
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, SynchroAttachments.SLOTS))
                                        .then(Commands.argument("properties", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_PROPERTIES)
                                                .executes(ctx -> {
                                                    // Same first-word split as the top-level edit: "Ash
                                                    // shiny=true" edits Ash's slot when Ash is online,
                                                    // otherwise the whole text is the property string
                                                    // for the caller's slot.
                                                    String[] words = StringArgumentType.getString(ctx, "properties").split(" ", 2);
                                                    ServerPlayer named = words.length > 1 ? onlinePlayer(ctx.getSource(), words[0]) : null;
                                                    // The slot index comes from the integer argument,
                                                    // not from the split text, so only the player choice
                                                    // depends on the first word.
                                                    return executeSlotEdit(ctx.getSource(),
                                                        named != null ? named : ctx.getSource().getPlayerOrException(),
                                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                                        named != null ? words[1] : StringArgumentType.getString(ctx, "properties"));
                                                }))
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .then(Commands.argument("properties", StringArgumentType.greedyString())
                                                        .suggests(SUGGEST_PROPERTIES)
                                                        .executes(ctx -> executeSlotEdit(ctx.getSource(),
                                                                EntityArgument.getPlayer(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                                                StringArgumentType.getString(ctx, "properties")))))))

                        .then(Commands.literal("clear")
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, SynchroAttachments.SLOTS))
                                        .executes(ctx -> executeSlotClear(ctx.getSource(),
                                                ctx.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(ctx, "slot") - 1))
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(ctx -> executeSlotClear(ctx.getSource(),
                                                        EntityArgument.getPlayer(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "slot") - 1))))))

                // /synchro teach [player] <move>
                .then(Commands.literal("teach")
                        .then(Commands.argument("move", StringArgumentType.word())
                                .executes(context -> executeTeach(context.getSource(),
                                        context.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(context, "move"))))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("move", StringArgumentType.word())
                                        .executes(context -> executeTeach(context.getSource(),
                                                EntityArgument.getPlayer(context, "player"),
                                                StringArgumentType.getString(context, "move"))))))

                // /synchro eyeheight                          — show current mode + override
                // /synchro eyeheight player                   — camera at player height (fits through 2-block doors)
                // /synchro eyeheight species                  — camera at the Pokémon's eye height
                // /synchro eyeheight fixed <blocks>           — camera at a fixed blocks-above-feet height
                .then(Commands.literal("eyeheight")
                        .executes(ctx -> executeEyeHeightShow(ctx.getSource()))
                        .then(Commands.literal("player")
                                .executes(ctx -> executeEyeHeightMode(ctx.getSource(), "player")))
                        .then(Commands.literal("species")
                                .executes(ctx -> executeEyeHeightMode(ctx.getSource(), "species")))
                        .then(Commands.literal("fixed")
                                .then(Commands.argument("blocks", FloatArgumentType.floatArg(0.1f, 4.0f))
                                        .executes(ctx -> executeEyeHeightFixed(ctx.getSource(),
                                                FloatArgumentType.getFloat(ctx, "blocks"))))))

                // /synchro blacklist — manage the morph species blacklist
                //   ["list"]              — print the blacklist
                //   add/remove <species>  — add or remove a species and save the config
                .then(Commands.literal("blacklist")
                        .executes(ctx -> executeBlacklistList(ctx.getSource()))
                        .then(Commands.literal("list")
                                .executes(ctx -> executeBlacklistList(ctx.getSource())))
                        .then(Commands.literal("add")
                                .then(Commands.argument("species", StringArgumentType.string())
                                        .suggests(SUGGEST_SPECIES)
                                        .executes(ctx -> executeBlacklistEdit(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "species"), true))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("species", StringArgumentType.string())
                                        .executes(ctx -> executeBlacklistEdit(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "species"), false)))))

                // /synchro moveinfo <move> — print a move's type, power and Synchro effect
                .then(Commands.literal("moveinfo")
                        .then(Commands.argument("move", StringArgumentType.word())
                                .executes(ctx -> executeMoveInfo(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "move")))))

                // /synchro ambientcries <true|false> — toggle the passive morph cries globally
                .then(Commands.literal("ambientcries")
                        .then(Commands.argument("value", BoolArgumentType.bool())
                                .executes(ctx -> executeSetAmbientCries(ctx.getSource(),
                                        BoolArgumentType.getBool(ctx, "value")))))

                // /synchro speed … — show/set a per-player speed multiplier
                .then(Commands.literal("speed")
                        .executes(ctx -> executeSpeedShow(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.literal("reset")
                                .executes(ctx -> executeSpeedSet(ctx.getSource(), ctx.getSource().getPlayerOrException(), 1.0f))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(ctx -> executeSpeedSet(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"), 1.0f))))
                        .then(Commands.argument("multiplier", FloatArgumentType.floatArg(0.25f, 4.0f))
                                .executes(ctx -> executeSpeedSet(ctx.getSource(),
                                        ctx.getSource().getPlayerOrException(),
                                        FloatArgumentType.getFloat(ctx, "multiplier")))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(ctx -> executeSpeedSet(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "player"),
                                                FloatArgumentType.getFloat(ctx, "multiplier"))))))

                // /synchro customlore … — add, list, remove and reload custom lore rules
                .then(Commands.literal("customlore")
                        .then(Commands.literal("add")
                                .then(Commands.argument("effect", StringArgumentType.string())
                                        .then(Commands.argument("amplifier", IntegerArgumentType.integer(0, 127))
                                                .then(Commands.argument("species", StringArgumentType.string())
                                                        .suggests(SUGGEST_SPECIES)
                                                        .executes(ctx -> executeCustomLoreAdd(ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "effect"),
                                                                IntegerArgumentType.getInteger(ctx, "amplifier"),
                                                                StringArgumentType.getString(ctx, "species"), ""))
                                                        .then(Commands.argument("options", StringArgumentType.greedyString())
                                                                .executes(ctx -> executeCustomLoreAdd(ctx.getSource(),
                                                                        StringArgumentType.getString(ctx, "effect"),
                                                                        IntegerArgumentType.getInteger(ctx, "amplifier"),
                                                                        StringArgumentType.getString(ctx, "species"),
                                                                        StringArgumentType.getString(ctx, "options"))))))))
                        .then(Commands.literal("list")
                                .executes(ctx -> executeCustomLoreList(ctx.getSource())))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("id", StringArgumentType.string())
                                        .executes(ctx -> executeCustomLoreRemove(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "id")))))
                        .then(Commands.literal("reload")
                                .executes(ctx -> executeCustomLoreReload(ctx.getSource()))))

                // /synchro config [key [value]]  —  set or query config fields live
                .then(Commands.literal("config")
                        .executes(ctx -> executeConfigShow(ctx.getSource()))

                        // requireOwnership
                        .then(Commands.literal("requireownership")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "requireownership"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetRequireOwnership(ctx.getSource(),
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // keepSyncedOnRespawn
                        .then(Commands.literal("keepsyncedonrespawn")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "keepsyncedonrespawn"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetKeepSyncedOnRespawn(ctx.getSource(),
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // requireItem
                        .then(Commands.literal("requireitem")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "requireitem"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetRequireItem(ctx.getSource(),
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // useAdjustedMovementSpeed
                        .then(Commands.literal("useadjustedmovementspeed")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "useadjustedmovementspeed"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "useadjustedmovementspeed",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // movementSpeedFromStats
                        .then(boolConfigNode("movementspeedfromstats"))

                        // enableTransformMove
                        .then(Commands.literal("enabletransformmove")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enabletransformmove"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enabletransformmove",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // enableMobTransform
                        .then(Commands.literal("enablemobtransform")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablemobtransform"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enablemobtransform",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // enablePlayerSkinTransform
                        .then(Commands.literal("enableplayerskintransform")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableplayerskintransform"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enableplayerskintransform",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // enableBlockBreakingMoves
                        .then(Commands.literal("enableblockbreakingmoves")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableblockbreakingmoves"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enableblockbreakingmoves",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // enableExplosionMoves
                        .then(Commands.literal("enableexplosionmoves")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableexplosionmoves"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enableexplosionmoves",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // moveDamageMultiplier
                        .then(Commands.literal("movedamagemultiplier")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "movedamagemultiplier"))
                                .then(Commands.argument("value", FloatArgumentType.floatArg(0.0f))
                                        .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                                "movedamagemultiplier",
                                                FloatArgumentType.getFloat(ctx, "value")))))

                        // megaDurationSeconds
                        .then(Commands.literal("megadurationseconds")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "megadurationseconds"))
                                .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                        .executes(ctx -> executeSetIntConfig(ctx.getSource(),
                                                "megadurationseconds",
                                                IntegerArgumentType.getInteger(ctx, "value")))))

                        // megaCooldownSeconds
                        .then(Commands.literal("megacooldownseconds")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "megacooldownseconds"))
                                .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                        .executes(ctx -> executeSetIntConfig(ctx.getSource(),
                                                "megacooldownseconds",
                                                IntegerArgumentType.getInteger(ctx, "value")))))

                        // enableWildPokemonXp
                        .then(Commands.literal("enablewildpokemonxp")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablewildpokemonxp"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enablewildpokemonxp",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // enableWildPokemonReaction
                        .then(Commands.literal("enablewildpokemonreaction")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablewildpokemonreaction"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enablewildpokemonreaction",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // enableIncomingDamageScaling
                        .then(Commands.literal("enableincomingdamagescaling")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableincomingdamagescaling"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "enableincomingdamagescaling",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // syncXpToParty
                        .then(Commands.literal("syncxptoparty")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "syncxptoparty"))
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(),
                                                "syncxptoparty",
                                                BoolArgumentType.getBool(ctx, "value")))))

                        // incomingDamageScaleMin
                        .then(Commands.literal("incomingdamagescalemin")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "incomingdamagescalemin"))
                                .then(Commands.argument("value", FloatArgumentType.floatArg(0.0f))
                                        .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                                "incomingdamagescalemin",
                                                FloatArgumentType.getFloat(ctx, "value")))))

                        // incomingDamageScaleMax
                        .then(Commands.literal("incomingdamagescalemax")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "incomingdamagescalemax"))
                                .then(Commands.argument("value", FloatArgumentType.floatArg(0.0f))
                                        .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                                "incomingdamagescalemax",
                                                FloatArgumentType.getFloat(ctx, "value")))))

                        // move world-effects
                        .then(boolConfigNode("movesplacewater"))
                        .then(boolConfigNode("movesplacefire"))
                        .then(boolConfigNode("movesplaceicesnow"))
                        .then(boolConfigNode("movesplacerockspikes"))
                        .then(boolConfigNode("movesspawnlightning"))
                        .then(boolConfigNode("movesgrowplants"))
                        .then(boolConfigNode("movesconvertlava"))
                        .then(boolConfigNode("movescookitems"))
                        .then(boolConfigNode("movesscatteritems"))
                        .then(boolConfigNode("moveschangeweather"))

                        // enableMoveParticles
                        .then(boolConfigNode("enablemoveparticles"))

                        // starterJoinsParty
                        .then(boolConfigNode("starterjoinsparty"))

                        // blockLegendaryMorphs
                        .then(boolConfigNode("blocklegendarymorphs"))

                        // showMorphMarks master toggle
                        .then(boolConfigNode("showmorphmarks"))
                        // syncMorphWithParty master toggle
                        .then(boolConfigNode("syncmorphwithparty"))

                        // enableAlphaIntegration, alphaStatMultiplier, alphaIntimidation, alphaRegeneration
                        .then(boolConfigNode("enablealphaintegration"))
                        .then(boolConfigNode("alphaintimidation"))
                        .then(boolConfigNode("alpharegeneration"))
                        .then(Commands.literal("alphastatmultiplier")
                                .executes(ctx -> executeQueryConfig(ctx.getSource(), "alphastatmultiplier"))
                                .then(Commands.argument("value", FloatArgumentType.floatArg(1.0f, 3.0f))
                                        .executes(ctx -> executeSetFloatConfig(ctx.getSource(),
                                                "alphastatmultiplier",
                                                FloatArgumentType.getFloat(ctx, "value")))))
                )
        );
    }

    /**
     * Register the Synchro Moves dex — a root-level command with no permission requirement,
     * so every player can look up which moves carry which effect.
     *
     *   /synchromoves                    — list every effect with its move count
     *   /synchromoves effect <effect>    — list all moves that carry that effect
     *   /synchromoves <move>             — describe a single move's Synchro effect
     */
    public static void registerMoveDex(CommandDispatcher<CommandSourceStack> dispatcher) {
        // No requires clause here, unlike /synchro, so any player can use it. The literal "effect"
        // takes precedence over the move argument when typed. Any other single word is treated as
        // a move id and answered by the same executeMoveInfo used by /synchro moveinfo.
        dispatcher.register(Commands.literal("synchromoves")
                // bare "/synchromoves" lists every effect, same as "/synchromoves effect"
                .executes(ctx -> executeEffectList(ctx.getSource()))
                // /synchromoves effect <effect>
                .then(Commands.literal("effect")
                        .executes(ctx -> executeEffectList(ctx.getSource()))
                        .then(Commands.argument("effect", StringArgumentType.word())
                                .suggests(SUGGEST_EFFECTS)
                                .executes(ctx -> executeEffectMoves(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "effect")))))
                // /synchromoves <move>
                .then(Commands.argument("move", StringArgumentType.word())
                        .executes(ctx -> executeMoveInfo(ctx.getSource(),
                                StringArgumentType.getString(ctx, "move")))));
    }

    private static final SuggestionProvider<CommandSourceStack> SUGGEST_EFFECTS =
            (ctx, builder) -> {
                // Lowercased with Locale.ROOT so the result does not depend on the server's
                // default locale. It is then prefix-tested against each category key as stored.
                String rem = builder.getRemaining().toLowerCase(java.util.Locale.ROOT);
                // Every category whose key starts with the typed text is suggested, in the order
                // categories() returns them.
                for (SynchroMoveDex.Category c : SynchroMoveDex.categories())
                    if (c.key().startsWith(rem)) builder.suggest(c.key());
                return builder.buildFuture();
            };

    /** All Synchro Moves effects, each prefixed with how many moves carry it. */
    private static int executeEffectList(CommandSourceStack source) {
        // Builds one multi-line message: a header, then one line per category giving key, move
        // count and label, e.g. "  <key> (12) — <label>". The section-sign formatting codes colour
        // the parts.
        StringBuilder sb = new StringBuilder("\u00a76[Synchro Moves]\u00a7r \u00a77Effects \u2014 "
                + "/synchromoves effect <name>\u00a7r\n");
        for (SynchroMoveDex.Category c : SynchroMoveDex.categories())
            sb.append("  \u00a7e").append(c.key()).append("\u00a7r \u00a77(").append(c.moves().size())
              .append(")\u00a7r \u2014 ").append(c.label()).append('\n');
        // Removes the newline after the last category line. With no categories, it removes the
        // header's own newline instead and leaves just the header.
        sb.setLength(sb.length() - 1);
        // Copied into a local so the message supplier captures an effectively final value.
        String msg = sb.toString();
        // false means the listing goes only to the sender and is not broadcast to other operators.
        source.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /** Every move that carries the given effect, sorted alphabetically. */
    private static int executeEffectMoves(CommandSourceStack source, String effectKey) {
        // A null result means no category has that key; the failure points the sender back to the
        // full list.
        SynchroMoveDex.Category cat = SynchroMoveDex.category(effectKey);
        if (cat == null) {
            source.sendFailure(Component.literal("Unknown effect: " + effectKey
                    + " \u00a77(run /synchromoves to list them)"));
            // Nothing is sent besides the failure, and 0 marks the command as failed.
            return 0;
        }
        // Copied before sorting, so the category's own move collection keeps its order and is not
        // modified here.
        List<String> names = new ArrayList<>(cat.moves());
        Collections.sort(names);
        StringBuilder sb = new StringBuilder("\u00a76[Synchro Moves]\u00a7r \u00a7e").append(cat.key())
                .append("\u00a7r \u2014 ").append(cat.label()).append(" \u00a77(")
                .append(names.size()).append(" moves)\u00a7r\n  ");
        // The comma goes before every name except the first, which gives "a, b, c" with no
        // trailing separator.
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) sb.append("\u00a77, \u00a7r");
            sb.append(names.get(i));
        }
        String msg = sb.toString();
        source.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /** Build a literal/argument pair for a boolean key — eliminates repetitive boilerplate. */
    private static LiteralArgumentBuilder<CommandSourceStack> boolConfigNode(String key) {
        // Run bare, the node reports the key's value through executeQueryConfig; with a bool
        // argument it writes the value through executeSetBoolConfig. The key must appear in both
        // switches: a key missing from the query switch prints "unknown key", and one missing from
        // the setter reports a failure without saving.
        return Commands.literal(key)
                .executes(ctx -> executeQueryConfig(ctx.getSource(), key))
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(ctx -> executeSetBoolConfig(ctx.getSource(), key,
                                BoolArgumentType.getBool(ctx, "value"))));
    }

    // ── Execution methods ─────────────────────────────────────────────────────

    private static int executeUnsync(CommandSourceStack source, ServerPlayer player) {
        // Ends the live morph. The stored morph tag is cleared, stat boosts are reset to an empty
        // tag, flight is released and speed modifiers are removed. The saved team and its slots
        // are left as they are.
        SynchroAttachments.clearMorphData(player);
        SynchroAttachments.setStatBoosts(player, new CompoundTag());
        SynchroPassiveEffects.releaseFlight(player);
        SynchroPassiveEffects.clearSpeedModifiers(player);
        // The empty tag is broadcast in place of morph data; executeSlotClear sends the same empty
        // tag when it ends a morph.
        SynchroPackets.broadcastMorphData(player, new CompoundTag());
        player.displayClientMessage(
                Component.literal("Synchro connection severed by command."), false);
        // true also broadcasts the feedback to other operators, since the command changes another
        // player's state.
        source.sendSuccess(() -> Component.literal("Unsynced " + player.getName().getString()), true);
        return 1;
    }

    /**
     * Builds a fresh Pokémon from a property string and makes it the live morph. Only the morph
     * tag changes; the saved team and its active slot are not touched. Any exception from parsing,
     * creation or saving is caught and shown to the sender with its message.
     */
    private static int executeMorph(CommandSourceStack source, ServerPlayer player,
                                    String pokemonArgs) {
        try {
            // Example: "pikachu level=50 shiny=true" is parsed into properties, species first, and
            // create then builds a new Pokémon from them.
            PokemonProperties props = PokemonProperties.Companion.parse(pokemonArgs);
            Pokemon pokemon = props.create();
            // Serialised into a new tag using the source's registry access; this one tag becomes
            // both the stored morph and the broadcast payload.
            CompoundTag data = pokemon.saveToNBT(source.registryAccess(), new CompoundTag());
            // A null or empty serialisation ends with 0 and no message, before anything is stored.
            if (data == null || data.isEmpty()) return 0;
            // Stored first, then broadcast with the same tag instance.
            SynchroAttachments.setMorphData(player, data);
            SynchroPackets.broadcastMorphData(player, data);
            player.displayClientMessage(
                    Component.literal("Synchronized with " + pokemon.getSpecies().getName() + " via command!"), false);
            source.sendSuccess(() -> Component.literal(
                    "Morphed " + player.getName().getString() + " into " + pokemon.getSpecies().getName()), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Failed to parse Pokémon: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Applies key=value properties on top of the current morph instead of rebuilding it, so
     * unspecified attributes keep their values. The morph is loaded from NBT, changed, saved into
     * a fresh tag and stored. A copy then goes to the active slot, and the result is broadcast.
     */
    private static int executeEdit(CommandSourceStack source, ServerPlayer player, String propertiesStr) {
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        // A null morph tag and an empty one both mean there is no morph; editing a stored slot
        // needs /synchro slot edit instead.
        if (morphData == null || morphData.isEmpty()) {
            source.sendFailure(Component.literal(
                    player.getName().getString() + " has no active Synchro morph. Use /synchro slot edit to edit a slot directly."));
            return 0;
        }
        try {
            // A null Pokémon from loading ends with 0 before any write.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morphData);
            if (pokemon == null) {
                source.sendFailure(Component.literal("Failed to load morph data."));
                return 0;
            }
            // The parsed properties are applied to the loaded Pokémon in place. A string that does
            // not parse throws into the catch before anything has been written, so the stored data
            // stays as it was.
            PokemonProperties.Companion.parse(propertiesStr).apply(pokemon);
            // Saved into a new tag, which then replaces the player's morph tag.
            CompoundTag updated = pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag());
            SynchroAttachments.setMorphData(player, updated);
            // Write back to the active slot so the change survives a sync/unsync cycle
            CompoundTag team = SynchroAttachments.getSavedTeam(player);
            // Without a saved team, only the morph is updated.
            if (team != null) {
                // -1 stands for "no active slot", both when the key is missing and after this
                // check.
                int active = team.contains("active") ? team.getInt("active") : -1;
                if (active >= 0) {
                    // The slot receives a copy, so the slot tag and the stored morph tag are
                    // separate objects.
                    SynchroAttachments.setSlot(team, active, updated.copy());
                    SynchroAttachments.setSavedTeam(player, team);
                }
            }
            // The broadcast comes after both writes, so by then the morph and the active slot hold
            // the same data.
            SynchroPackets.broadcastMorphData(player, updated);
            source.sendSuccess(() -> Component.literal(
                    "Edited " + player.getName().getString() + "'s active morph: " + propertiesStr), true);
            player.displayClientMessage(
                    Component.literal("Your Synchro morph was updated."), false);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Failed to apply properties: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeRestorePP(CommandSourceStack source, ServerPlayer player) {
        // Refused only when the player has no morph tag at all.
        if (SynchroAttachments.getMorphData(player) == null) {
            source.sendFailure(Component.literal(
                    player.getName().getString() + " has no active Synchro morph."));
            return 0;
        }
        // PP restoration itself happens in SynchroPassiveEffects; this command only guards and
        // reports.
        SynchroPassiveEffects.restoreAllPP(player, true);
        source.sendSuccess(() -> Component.literal("Restored PP for " + player.getName().getString()), true);
        return 1;
    }

    // ── Slot admin commands ───────────────────────────────────────────────────

    private static int executeSlotList(CommandSourceStack source, ServerPlayer player) {
        // Reports every slot from 1 to SLOTS, filled or not. active is -1 when there is no team or
        // no "active" key, which matches no slot index.
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        int active = (team != null && team.contains("active")) ? team.getInt("active") : -1;

        StringBuilder sb = new StringBuilder();
        sb.append("\u00a76[").append(player.getName().getString()).append("'s Synchro Slots]\u00a7r\n");
        // The loop bound SLOTS matches the range the slot arguments accept.
        for (int i = 0; i < SynchroAttachments.SLOTS; i++) {
            // Without a team, every slot prints as empty.
            CompoundTag slotNbt = (team != null) ? SynchroAttachments.getSlot(team, i) : null;
            // The marker is appended only to slots that load; empty and unreadable slots never
            // show it, even when active.
            String marker = (i == active) ? " \u00a7a\u25c4 active\u00a7r" : "";
            if (slotNbt == null) {
                sb.append("  \u00a77Slot ").append(i + 1).append(": empty\u00a7r\n");
            } else {
                // Each filled slot is deserialised only to read species and level. A null result
                // is shown as corrupt and the listing goes on. Example line: "  Slot 2: Pikachu
                // Lv.50 ◄ active".
                Pokemon p = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), slotNbt);
                if (p == null) {
                    sb.append("  \u00a7cSlot ").append(i + 1).append(": \u00a74[corrupt]\u00a7r\n");
                } else {
                    sb.append("  Slot ").append(i + 1).append(": \u00a7e")
                      .append(p.getSpecies().getName()).append("\u00a7r Lv.")
                      .append(p.getLevel()).append(marker).append("\n");
                }
            }
        }
        // stripTrailing removes the newline after the last slot line.
        String msg = sb.toString().stripTrailing();
        source.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /**
     * Switches the live morph to a stored slot. The team's active index is set and saved, the
     * morph gets a copy of the slot tag, and the slot tag is broadcast. An empty slot, or no team,
     * is refused before anything changes.
     */
    private static int executeSlotActivate(CommandSourceStack source, ServerPlayer player, int slot) {
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        CompoundTag slotNbt = (team != null) ? SynchroAttachments.getSlot(team, slot) : null;
        if (slotNbt == null) {
            source.sendFailure(Component.literal("Slot " + (slot + 1) + " is empty."));
            return 0;
        }
        // team is non-null here, because a slot tag was found in it.
        team.putInt("active", slot);
        SynchroAttachments.setSavedTeam(player, team);
        // The morph gets a copy; the slot keeps its own tag, and that same tag is broadcast.
        SynchroAttachments.setMorphData(player, slotNbt.copy());
        SynchroPackets.broadcastMorphData(player, slotNbt);
        // Loaded only for the messages. If loading fails, the name falls back to "Slot N", e.g.
        // "Slot 3", and the activation still stands.
        Pokemon p = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), slotNbt);
        String name = (p != null) ? p.getSpecies().getName() : "Slot " + (slot + 1);
        source.sendSuccess(() -> Component.literal(
                "Activated slot " + (slot + 1) + " (" + name + ") for " + player.getName().getString()), true);
        player.displayClientMessage(
                Component.literal("Synchro slot " + (slot + 1) + " activated: " + name + "!"), false);
        return 1;
    }

    /**
     * Builds a Pokémon from "species key=value …" and stores it in the given slot. If that slot is
     * active, the live morph is replaced and broadcast as well; otherwise only the stored team
     * changes.
     */
    private static int executeSlotSet(CommandSourceStack source, ServerPlayer player,
                                       int slot, String pokemonArgs) {
        try {
            PokemonProperties props = PokemonProperties.Companion.parse(pokemonArgs);
            Pokemon pokemon = props.create();
            CompoundTag pokemonNbt = pokemon.saveToNBT(source.registryAccess(), new CompoundTag());
            // A null or empty tag ends with 0 and no message, before the team is touched.
            if (pokemonNbt == null || pokemonNbt.isEmpty()) return 0;

            // Load existing team or create a new empty one
            CompoundTag team = SynchroAttachments.getSavedTeam(player);
            // With no team yet, a new empty tag is used and saved, so the first slot set creates
            // the team.
            if (team == null) team = new CompoundTag();
            SynchroAttachments.setSlot(team, slot, pokemonNbt);
            SynchroAttachments.setSavedTeam(player, team);

            // If this is the active slot, also update the live morph data
            int active = team.contains("active") ? team.getInt("active") : -1;
            // A newly created team has no "active" key, so active is -1 and setting a slot never
            // starts a morph on its own.
            if (active == slot) {
                // The morph gets a copy, while the slot and the broadcast use the original tag.
                SynchroAttachments.setMorphData(player, pokemonNbt.copy());
                SynchroPackets.broadcastMorphData(player, pokemonNbt);
            }

            // Species name read from the created Pokémon for both messages.
            String speciesName = pokemon.getSpecies().getName();
            source.sendSuccess(() -> Component.literal(
                    "Set slot " + (slot + 1) + " to " + speciesName + " for " + player.getName().getString()), true);
            player.displayClientMessage(
                    Component.literal("Synchro slot " + (slot + 1) + " set to " + speciesName + "."), false);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Failed to parse Pokémon: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Edits a stored slot in place: load it, apply the properties, save into a new tag, write it
     * back to the slot and save the team. When the slot is active, the morph is refreshed from the
     * same data and the player's message says so.
     */
    private static int executeSlotEdit(CommandSourceStack source, ServerPlayer player,
                                        int slot, String propertiesStr) {
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        CompoundTag slotNbt = (team != null) ? SynchroAttachments.getSlot(team, slot) : null;
        // Covers both "no team" and "empty slot"; the message tells the sender how to fill the
        // slot first.
        if (slotNbt == null) {
            source.sendFailure(Component.literal(
                    "Slot " + (slot + 1) + " is empty. Use /synchro slot set " + (slot + 1) + " <pokemon> first."));
            return 0;
        }
        try {
            // A load failure returns 0 before any write.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), slotNbt);
            if (pokemon == null) {
                source.sendFailure(Component.literal("Failed to load slot " + (slot + 1) + " data."));
                return 0;
            }
            // Bad input throws here, before any write, so a failed edit leaves the slot as it was.
            PokemonProperties.Companion.parse(propertiesStr).apply(pokemon);
            CompoundTag updated = pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag());
            SynchroAttachments.setSlot(team, slot, updated);
            SynchroAttachments.setSavedTeam(player, team);

            // If this is the active slot, also update the live morph data
            int active = team.contains("active") ? team.getInt("active") : -1;
            // Only the active slot touches the live morph; edits to other slots stay in storage
            // until that slot is activated.
            if (active == slot) {
                SynchroAttachments.setMorphData(player, updated.copy());
                SynchroPackets.broadcastMorphData(player, updated);
                player.displayClientMessage(
                        Component.literal("Synchro slot " + (slot + 1) + " updated (active morph refreshed)."), false);
            } else {
                player.displayClientMessage(
                        Component.literal("Synchro slot " + (slot + 1) + " updated."), false);
            }
            source.sendSuccess(() -> Component.literal(
                    "Edited slot " + (slot + 1) + " for " + player.getName().getString() + ": " + propertiesStr), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Failed to apply properties: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Empties one slot. If it was the active slot, the live morph is torn down with the same steps
     * as executeUnsync; otherwise the morph is left alone. With no team or an already empty slot,
     * nothing changes and 0 is returned.
     */
    private static int executeSlotClear(CommandSourceStack source, ServerPlayer player, int slot) {
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        if (team == null || SynchroAttachments.getSlot(team, slot) == null) {
            source.sendFailure(Component.literal("Slot " + (slot + 1) + " is already empty."));
            return 0;
        }
        // The active index is read from the team before clearSlot runs and compared with the
        // cleared index afterwards.
        int active = team.contains("active") ? team.getInt("active") : -1;
        SynchroAttachments.clearSlot(team, slot);
        // The changed team tag is stored back on the player.
        SynchroAttachments.setSavedTeam(player, team);

        // If that was the active slot, deactivate the morph
        if (active == slot) {
            // Teardown order matches executeUnsync: clear the morph, reset stat boosts, release
            // flight, remove speed modifiers, then broadcast an empty tag.
            SynchroAttachments.clearMorphData(player);
            SynchroAttachments.setStatBoosts(player, new CompoundTag());
            SynchroPassiveEffects.releaseFlight(player);
            SynchroPassiveEffects.clearSpeedModifiers(player);
            SynchroPackets.broadcastMorphData(player, new CompoundTag());
            player.displayClientMessage(
                    Component.literal("Synchro slot " + (slot + 1) + " cleared — active morph disconnected."), false);
        } else {
            player.displayClientMessage(
                    Component.literal("Synchro slot " + (slot + 1) + " cleared."), false);
        }
        source.sendSuccess(() -> Component.literal(
                "Cleared slot " + (slot + 1) + " for " + player.getName().getString()), true);
        return 1;
    }

    // Tries reflection to find the internal List of the benched moves and add directly;
    // falls back to the benched moves' own add().
    private static void forceAddBenchedMove(Pokemon pokemon, BenchedMove move) {
        // Goes straight at a List field of the benched-moves object, looking only at fields
        // declared on its runtime class and not inherited ones. The first List field that can be
        // read and accepts the add wins, and the method returns. If reading or adding throws, the
        // next field is tried, and only when no field took the move does the public add run.
        Object benchedMoves = pokemon.getBenchedMoves();
        // Try every declared field on the BenchedMoves object
        for (Field field : benchedMoves.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    List<BenchedMove> list = (List<BenchedMove>) field.get(benchedMoves);
                    // A read-only list throws here, and the loop moves on to the next field.
                    list.add(move);
                    return;
                } catch (Exception ignored) {}
            }
        }
        // Fallback: use the normal API
        pokemon.getBenchedMoves().add(move);
    }

    /**
     * Adds a move to the live morph's benched moves, so it can be equipped later without replacing
     * an equipped move. The id is looked up, the morph loaded, and duplicates checked against
     * equipped and benched moves. The Pokémon is then saved, stored, broadcast and written into
     * the active slot.
     */
    private static int executeTeach(CommandSourceStack source, ServerPlayer player, String moveName) {
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.isEmpty()) {
            source.sendFailure(Component.literal(
                    player.getName().getString() + " has no active Synchro morph."));
            return 0;
        }
        try {
            // getByName takes a lowercase Showdown-style id.
            // moveName is passed as typed. Only /synchro moveinfo lower-cases the argument and
            // strips spaces first, and the error text below asks for the lowercase Showdown id.
            MoveTemplate template = Moves.getByName(moveName);
            // Nothing is loaded or changed before this check fails.
            if (template == null) {
                source.sendFailure(Component.literal(
                        "Unknown move: " + moveName + ". Use the Showdown ID (e.g. 'flamethrower', 'swordsdance')."));
                return 0;
            }

            // Loaded from the morph tag checked above; a null Pokémon ends with 0.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morphData);
            if (pokemon == null) {
                source.sendFailure(Component.literal("Failed to load morph data."));
                return 0;
            }

            // Check if already knows it (equipped or benched)
            boolean alreadyKnows = pokemon.getMoveSet().getMoves().stream()
                    .anyMatch(m -> m.getTemplate().getName().equals(template.getName()));
            // Benched moves are scanned only when no equipped move matched; both checks compare
            // template names.
            if (!alreadyKnows) {
                for (BenchedMove bm : pokemon.getBenchedMoves()) {
                    if (bm.getMoveTemplate().getName().equals(template.getName())) {
                        alreadyKnows = true;
                        break;
                    }
                }
            }
            // A duplicate is refused with 0, and nothing is saved.
            if (alreadyKnows) {
                source.sendFailure(Component.literal(
                        player.getName().getString() + "'s Pokémon already knows " +
                        template.getDisplayName().getString() + "."));
                return 0;
            }

            // Force-add to benched moves
            forceAddBenchedMove(pokemon, new BenchedMove(template, 0));

            // Persist to active slot
            CompoundTag updated = pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag());
            // The same updated tag goes to the morph, the broadcast and the active slot.
            SynchroAttachments.setMorphData(player, updated);
            SynchroPackets.broadcastMorphData(player, updated);
            // The team comes from SynchroTeamHandler.getOrInitTeam and not getSavedTeam, and it is
            // written only when it has a non-negative "active" index.
            CompoundTag team = SynchroTeamHandler.getOrInitTeam(player);
            int active = team.contains("active") ? team.getInt("active") : -1;
            // Without an active index, the taught move stays on the morph alone.
            if (active >= 0) {
                SynchroAttachments.setSlot(team, active, updated);
                SynchroAttachments.setSavedTeam(player, team);
            }

            // The display name is used in the messages; the duplicate test above used the internal
            // template name.
            String displayName = template.getDisplayName().getString();
            source.sendSuccess(() -> Component.literal(
                    "Taught " + displayName + " to " + player.getName().getString() + "'s synced Pokémon."), true);
            player.displayClientMessage(
                    Component.literal("Your synced Pokémon learned " + displayName + "! Open the Synchro screen to equip it."), false);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("Failed to teach move: " + e.getMessage()));
            return 0;
        }
    }

    // ── Eye height ────────────────────────────────────────────────────────────

    /** Print the current eye-height mode and any fixed override. */
    private static int executeEyeHeightShow(CommandSourceStack source) {
        // An override above 0 is printed as a number; 0 or below prints "off", which is the value
        // executeEyeHeightMode writes.
        SynchroConfig cfg = SynchroConfig.get();
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Eye height: mode=\u00a7e" + cfg.morphEyeHeightMode
                + "\u00a7r, override=\u00a7e" + (cfg.morphEyeHeightOverride > 0
                        ? cfg.morphEyeHeightOverride : "off")
                + "\u00a7r\n\u00a77Use /synchro eyeheight player | species | fixed <blocks>. "
                + "On a multiplayer server this is read from each player's own client config."), false);
        return 1;
    }

    /** Switch between "player" and "species" eye-height mode (clears any fixed override). */
    private static int executeEyeHeightMode(CommandSourceStack source, String mode) {
        // Only "player" or "species" reach this method, from the two literals. Choosing a mode
        // writes 0 to the override, which executeEyeHeightShow reports as off, then saves the
        // config.
        SynchroConfig cfg = SynchroConfig.get();
        // The mode string is stored as given, and executeEyeHeightShow prints it back.
        cfg.morphEyeHeightMode = mode;
        cfg.morphEyeHeightOverride = 0.0f;
        SynchroConfig.save();
        // Any mode other than "player" gets the species hint.
        String hint = mode.equals("player")
                ? " \u00a77(camera stays at player height — fits through 2-block doors)"
                : " \u00a77(camera sits at the Pokémon's own eye height)";
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Eye-height mode set to \u00a7e" + mode + "\u00a7r" + hint), true);
        return 1;
    }

    /** Set a fixed blocks-above-feet camera height, overriding the mode. */
    private static int executeEyeHeightFixed(CommandSourceStack source, float blocks) {
        // blocks is already limited to 0.1–4.0 by the float argument, so the stored override is
        // always above 0 and shows as a number. The mode itself is left unchanged.
        SynchroConfig cfg = SynchroConfig.get();
        cfg.morphEyeHeightOverride = blocks;
        SynchroConfig.save();
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Eye height fixed at \u00a7e" + blocks
                + "\u00a7r blocks. \u00a77(set /synchro eyeheight player or species to clear)"), true);
        return 1;
    }

    // ── Morph species blacklist ───────────────────────────────────────────────

    /** Print the current blacklist. */
    private static int executeBlacklistList(CommandSourceStack source) {
        // A null list and an empty list get the same "empty" reply, with result 1.
        List<String> list = SynchroConfig.get().morphBlacklist;
        if (list == null || list.isEmpty()) {
            source.sendSuccess(() -> Component.literal(
                    "\u00a76[SynchroMachine]\u00a7r Morph blacklist is empty. "
                    + "\u00a77Add one with /synchro blacklist add <species>"), false);
            return 1;
        }
        // A sorted copy is used for display, so the configured order stays as it is.
        List<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder()
                .append("\u00a76[SynchroMachine]\u00a7r Blacklisted species \u00a77(")
                .append(sorted.size()).append(")\u00a7r:\n  ")
                .append(String.join("\u00a77, \u00a7r", sorted));
        String msg = sb.toString();
        source.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /** Add or remove a species and save the config. add=true → add; false → remove. */
    private static int executeBlacklistEdit(CommandSourceStack source, String speciesArg, boolean add) {
        // Names are lowercased with Locale.ROOT and trimmed, e.g. " Mewtwo" becomes "mewtwo", so
        // adds and removes agree regardless of case.
        String name = speciesArg.toLowerCase(java.util.Locale.ROOT).trim();
        SynchroConfig cfg = SynchroConfig.get();
        // A config loaded without the list gets an empty one, so the add and removeIf below never
        // see null.
        if (cfg.morphBlacklist == null) cfg.morphBlacklist = new ArrayList<>();

        if (add) {
            // Adding checks that the species resolves; removing skips this check, so an entry that
            // no longer resolves can still be taken out.
            if (SynchroStarterConfig.resolveSpecies(name) == null) {
                source.sendFailure(Component.literal("Unknown species: " + speciesArg));
                return 0;
            }
            // Already listed counts as success, with 1 and no save, so repeating an add is not an
            // error.
            if (SynchroConfig.isBlacklisted(name)) {
                source.sendSuccess(() -> Component.literal(
                        "\u00a76[SynchroMachine]\u00a7r \u00a7e" + name + "\u00a7r is already blacklisted."), false);
                return 1;
            }
            // Stored in normalised form, which is the form the removeIf below compares against.
            cfg.morphBlacklist.add(name);
            SynchroConfig.save();
            source.sendSuccess(() -> Component.literal(
                    "\u00a76[SynchroMachine]\u00a7r Blacklisted \u00a7e" + name
                    + "\u00a7r \u00a77(players can no longer synchronize with it)"), true);
            return 1;
        } else {
            // Stored entries are normalised the same way before comparing, and null entries are
            // skipped; every matching entry is removed, not just the first.
            boolean removed = cfg.morphBlacklist.removeIf(
                    s -> s != null && s.toLowerCase(java.util.Locale.ROOT).trim().equals(name));
            if (!removed) {
                source.sendFailure(Component.literal(name + " isn't on the blacklist."));
                return 0;
            }
            SynchroConfig.save();
            source.sendSuccess(() -> Component.literal(
                    "\u00a76[SynchroMachine]\u00a7r Removed \u00a7e" + name + "\u00a7r from the blacklist."), true);
            return 1;
        }
    }

    // ── Move effect / type info ───────────────────────────────────────────────

    /** Print a move's type and power plus its Synchro effect line(s). */
    private static int executeMoveInfo(CommandSourceStack source, String moveArg) {
        // Lowercased and stripped of spaces, e.g. "FlameThrower" becomes "flamethrower". The
        // normalised id is used both for the template lookup and for SynchroMoveDex.describe.
        String name = moveArg.toLowerCase(java.util.Locale.ROOT).replace(" ", "");
        // Same lookup as executeTeach, but on the normalised id.
        MoveTemplate template = Moves.getByName(name);
        if (template == null) {
            source.sendFailure(Component.literal(
                    "Unknown move: " + moveArg + " \u00a77(use the Showdown id, e.g. flamethrower, willowisp)"));
            return 0;
        }
        // The type name from the template is passed to describe and shown through capitalise.
        String type = template.getElementalType().getName();
        String display = template.getDisplayName().getString();

        // The Synchro effect lines come from SynchroMoveDex (the same source /synchromoves
        // reads from); this command adds the move's type and power header on top.
        List<String> effects = SynchroMoveDex.describe(name, type);

        StringBuilder sb = new StringBuilder();
        // Header: display name, type and power. Power of 0 or less shows as an em dash; otherwise
        // it is cast to int, so 90.0 prints as 90.
        sb.append("\u00a76[Synchro Moves]\u00a7r \u00a7e").append(display)
          .append("\u00a7r \u00a77(").append(capitalise(type)).append(", power ")
          .append(template.getPower() <= 0 ? "\u2014" : String.valueOf((int) template.getPower()))
          .append(")\u00a7r\n");

        // With no effect lines, one fixed line is shown instead of bullets.
        if (effects.isEmpty()) {
            sb.append("  \u00a77No special Synchro effect \u2014 deals ordinary type-based damage.\u00a7r");
        } else {
            // One green bullet per effect line, each followed by a newline.
            for (String e : effects) sb.append("  \u00a7a\u2022\u00a7r ").append(e).append("\n");
            sb.setLength(sb.length() - 1); // drop trailing newline
        }

        String msg = sb.toString();
        source.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "FIRE" and "fire" both become
     * "Fire". Null and empty strings are returned unchanged.
     */
    private static String capitalise(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase(java.util.Locale.ROOT);
    }

    // ── Ambient cries ─────────────────────────────────────────────────────────

    /** Toggle the passive morph cries globally and persist it to the config file. */
    private static int executeSetAmbientCries(CommandSourceStack source, boolean value) {
        // Written straight to the config singleton and then saved, so the change is read from the
        // config from now on.
        SynchroConfig.get().enableAmbientCries = value;
        SynchroConfig.save();
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r enableAmbientCries set to \u00a7e" + value + "\u00a7r"
                + (value ? " \u00a77(morphs cry once per minute)" : " \u00a77(passive cries silenced)")), true);
        return 1;
    }

    // ── Personal speed ────────────────────────────────────────────────────────

    /** Query a player's personal speed multiplier. */
    private static int executeSpeedShow(CommandSourceStack source, ServerPlayer player) {
        // Formatted with two decimals under Locale.ROOT, so 1.5 prints as ×1.50 with a dot
        // whatever the server's locale.
        float v = SynchroAttachments.getPersonalSpeed(player);
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Personal speed for \u00a7e" + player.getName().getString()
                + "\u00a7r is \u00a7e\u00d7" + String.format(Locale.ROOT, "%.2f", v)
                + "\u00a7r \u00a77(range 0.25\u20134.0; applies on top of species speed)"), false);
        return 1;
    }

    /** Set a player's persistent personal speed multiplier and re-apply their speed modifiers. */
    private static int executeSpeedSet(CommandSourceStack source, ServerPlayer player, float multiplier) {
        // multiplier arrives within 0.25–4.0 from the argument, or as 1.0 from the reset literal.
        // The value reported is the one read back after storing.
        SynchroAttachments.setPersonalSpeed(player, multiplier);
        float applied = SynchroAttachments.getPersonalSpeed(player); // read back the stored value
        // Re-apply so the movement speed modifiers reflect it immediately.
        CompoundTag morph = SynchroAttachments.getMorphData(player);
        // Speed modifiers are recomputed from the morph only when one exists; without a morph,
        // only the stored value changes.
        if (morph != null && !morph.isEmpty()) {
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morph);
            if (pokemon != null) SynchroPassiveEffects.applyMovementSpeeds(player, pokemon);
        }
        // Formatted from the read-back value, with two decimals under Locale.ROOT.
        String pretty = String.format(Locale.ROOT, "%.2f", applied);
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Personal speed for \u00a7e"
                + player.getName().getString() + "\u00a7r set to \u00a7e\u00d7" + pretty + "\u00a7r"), true);
        // true shows the confirmation on the action bar instead of in chat.
        player.displayClientMessage(
                Component.literal("Your Synchro speed is now \u00a7e\u00d7" + pretty + "\u00a7r"), true);
        return 1;
    }

    // ── Custom lore ───────────────────────────────────────────────────────────

    /**
     * Add a lore rule. The optional "options" token string carries the extra flags:
     *   /synchro customlore add <effect> <amplifier> <species> [nearSpecies] [twoway:true]
     *        [trigger:passive] [chance:1.0] [duration:60] [condition:none] [id:my_rule]
     */
    private static int executeCustomLoreAdd(CommandSourceStack source, String effect, int amplifier,
                                            String species, String options) {
        // Builds a lore rule from the fixed arguments, defaults and option tokens, then adds it
        // through addRule. The effect name must resolve first, or nothing is built.
        if (SynchroLoreConfig.resolveEffect(effect) == null) {
            source.sendFailure(Component.literal("Unknown status effect: " + effect
                    + " (use a vanilla name like regeneration, speed, strength)"));
            return 0;
        }

        // Defaults for any option not given: no nearSpecies, one-way, passive trigger, chance 1.0,
        // 60 ticks, condition "none".
        SynchroLoreConfig.Rule rule = new SynchroLoreConfig.Rule();
        rule.effect = effect.toLowerCase(Locale.ROOT);
        rule.amplifier = amplifier;
        // Lowercased with Locale.ROOT, like effect, nearSpecies, trigger and condition; only the
        // id keeps its case.
        rule.species = species.toLowerCase(Locale.ROOT);
        rule.nearSpecies = null;
        rule.twoWay = false;
        rule.trigger = "passive";
        rule.chance = 1.0f;
        rule.durationTicks = 60;
        rule.condition = "none";
        String customId = null;

        // options is "" in the shorter form, and "".trim().split yields one empty token, which the
        // isBlank test skips, so all defaults stay.
        for (String tok : options.trim().split("\\s+")) {
            if (tok.isBlank()) continue;
            int c = tok.indexOf(':');
            // A token without ":" names the nearby species. Only the first such token is used, and
            // later bare tokens are dropped without a message.
            if (c < 0) { if (rule.nearSpecies == null) rule.nearSpecies = tok.toLowerCase(Locale.ROOT); continue; }
            // Option keys are lowercased and values keep their case unless the case below
            // lowercases them. Example: "Chance:0.5" sets chance to 0.5, while "duration:abc"
            // reports a bad value and keeps 60.
            String key = tok.substring(0, c).toLowerCase(Locale.ROOT);
            String val = tok.substring(c + 1);
            try {
                switch (key) {
                    // Boolean.parseBoolean gives true only for "true", in any case; any other text
                    // sets false without an error.
                    case "twoway" -> rule.twoWay = Boolean.parseBoolean(val);
                    case "trigger" -> rule.trigger = val.toLowerCase(Locale.ROOT);
                    case "chance" -> rule.chance = Float.parseFloat(val);
                    case "duration" -> rule.durationTicks = Integer.parseInt(val);
                    case "condition" -> rule.condition = val.toLowerCase(Locale.ROOT);
                    // The id is taken as typed, case included, and when set it replaces the
                    // generated id.
                    case "id" -> customId = val;
                    // Unknown keys and bad numbers each send a failure line, but parsing goes on
                    // and the rule is still added, so the sender can see failures followed by a
                    // success.
                    default -> source.sendFailure(Component.literal("Ignoring unknown option: " + key));
                }
            } catch (NumberFormatException e) {
                source.sendFailure(Component.literal("Bad value for " + key + ": " + val));
            }
        }

        // Generate an id if none was supplied.
        rule.id = (customId != null) ? customId
                : (rule.species + "_" + (rule.nearSpecies != null ? rule.nearSpecies + "_" : "")
                   + rule.effect + "_" + (System.currentTimeMillis() % 100000));

        // A generated id joins species, the optional nearSpecies and effect with the current
        // milliseconds modulo 100000, e.g. "pikachu_raichu_speed_42137". addRule returns false
        // when the id is taken, and the rule is then not kept.
        if (!SynchroLoreConfig.addRule(rule)) {
            source.sendFailure(Component.literal("A rule with id '" + rule.id + "' already exists."));
            return 0;
        }
        // The amplifier is shown plus one, so amplifier 0 reads as level 1, as effect levels are
        // counted in game.
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Added lore rule \u00a7e" + rule.id + "\u00a7r: " + rule.species
                + (rule.nearSpecies != null ? " + " + rule.nearSpecies : "") + " \u2192 " + rule.effect
                + " " + (rule.amplifier + 1) + " \u00a77(" + rule.trigger + ", " + rule.durationTicks + "t, chance "
                + rule.chance + ", " + rule.condition + (rule.twoWay ? ", two-way" : "") + ")"), true);
        return 1;
    }

    private static int executeCustomLoreList(CommandSourceStack source) {
        // Rules are listed in stored order. Each line shows id, species with any nearSpecies,
        // effect with amplifier + 1, trigger, duration in ticks, the two-way flag and condition;
        // chance is not shown, unlike in the add confirmation.
        List<SynchroLoreConfig.Rule> rules = SynchroLoreConfig.get().rules;
        // An empty list gets a one-line reply with result 1.
        if (rules.isEmpty()) {
            source.sendSuccess(() -> Component.literal("\u00a76[SynchroMachine]\u00a7r No custom lore rules defined."), false);
            return 1;
        }
        StringBuilder sb = new StringBuilder()
                .append("\u00a76[SynchroMachine] Custom lore rules (").append(rules.size()).append(")\u00a7r");
        for (SynchroLoreConfig.Rule r : rules) {
            sb.append("\n  \u00a7e").append(r.id).append("\u00a7r: ").append(r.species)
              .append(r.nearSpecies != null ? " + " + r.nearSpecies : "").append(" \u2192 ").append(r.effect)
              .append(" ").append(r.amplifier + 1).append(" \u00a77(").append(r.trigger).append(", ")
              .append(r.durationTicks).append("t").append(r.twoWay ? ", two-way" : "").append(", ")
              .append(r.condition).append(")\u00a7r");
        }
        String msg = sb.toString();
        source.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    private static int executeCustomLoreRemove(CommandSourceStack source, String id) {
        // removeRule's boolean decides the reply; false means no rule has that id.
        if (SynchroLoreConfig.removeRule(id)) {
            source.sendSuccess(() -> Component.literal("\u00a76[SynchroMachine]\u00a7r Removed lore rule \u00a7e" + id), true);
            return 1;
        }
        source.sendFailure(Component.literal("No lore rule with id '" + id + "'."));
        return 0;
    }

    private static int executeCustomLoreReload(CommandSourceStack source) {
        // reload returns the rule count after reading, which the reply shows.
        int n = SynchroLoreConfig.reload();
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r Reloaded custom lore \u2014 \u00a7e" + n + "\u00a7r rule(s)."), true);
        return 1;
    }

    // ── Config management ────────────────────────────────────────────────────

    private static int executeConfigShow(CommandSourceStack source) {
        // A fixed overview of the main config fields under headings. Fields such as
        // enableMoveParticles, starterJoinsParty, blockLegendaryMorphs, showMorphMarks,
        // syncMorphWithParty and the alpha settings are not printed here, but executeQueryConfig
        // reports each of them. Mega values of 0 carry a "(disabled)" note.
        SynchroConfig cfg = SynchroConfig.get();
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine Config]\u00a7r\n" +
                "  \u00a77\u2014 General \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  requireOwnership         = \u00a7e" + cfg.requireOwnership + "\u00a7r\n" +
                "  keepSyncedOnRespawn      = \u00a7e" + cfg.keepSyncedOnRespawn + "\u00a7r\n" +
                "  requireItem              = \u00a7e" + cfg.requireItem + "\u00a7r\n" +
                "  useAdjustedMovementSpeed = \u00a7e" + cfg.useAdjustedMovementSpeed + "\u00a7r\n" +
                "  movementSpeedFromStats   = \u00a7e" + cfg.movementSpeedFromStats + "\u00a7r\n" +
                "  \u00a77\u2014 Transform \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  enableTransformMove      = \u00a7e" + cfg.enableTransformMove + "\u00a7r\n" +
                "  enableMobTransform       = \u00a7e" + cfg.enableMobTransform + "\u00a7r\n" +
                "  enablePlayerSkinTransform= \u00a7e" + cfg.enablePlayerSkinTransform + "\u00a7r\n" +
                "  \u00a77\u2014 Moves \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  enableBlockBreakingMoves = \u00a7e" + cfg.enableBlockBreakingMoves + "\u00a7r\n" +
                "  enableExplosionMoves     = \u00a7e" + cfg.enableExplosionMoves + "\u00a7r\n" +
                "  moveDamageMultiplier     = \u00a7e" + cfg.moveDamageMultiplier + "\u00a7r\n" +
                "  \u00a77\u2014 Move World Effects \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  movesPlaceWater          = \u00a7e" + cfg.movesPlaceWater + "\u00a7r\n" +
                "  movesPlaceFire           = \u00a7e" + cfg.movesPlaceFire + "\u00a7r\n" +
                "  movesPlaceIceSnow        = \u00a7e" + cfg.movesPlaceIceSnow + "\u00a7r\n" +
                "  movesPlaceRockSpikes     = \u00a7e" + cfg.movesPlaceRockSpikes + "\u00a7r\n" +
                "  movesSpawnLightning      = \u00a7e" + cfg.movesSpawnLightning + "\u00a7r\n" +
                "  movesGrowPlants          = \u00a7e" + cfg.movesGrowPlants + "\u00a7r\n" +
                "  movesConvertLava         = \u00a7e" + cfg.movesConvertLava + "\u00a7r\n" +
                "  movesCookItems           = \u00a7e" + cfg.movesCookItems + "\u00a7r\n" +
                "  movesScatterItems        = \u00a7e" + cfg.movesScatterItems + "\u00a7r\n" +
                "  movesChangeWeather       = \u00a7e" + cfg.movesChangeWeather + "\u00a7r\n" +
                "  \u00a77\u2014 Mega Showdown \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  megaDurationSeconds      = \u00a7e" + cfg.megaDurationSeconds +
                (cfg.megaDurationSeconds == 0 ? " \u00a77(disabled)\u00a7r" : "\u00a7r") + "\n" +
                "  megaCooldownSeconds      = \u00a7e" + cfg.megaCooldownSeconds +
                (cfg.megaCooldownSeconds == 0 ? " \u00a77(disabled)\u00a7r" : "\u00a7r") + "\n" +
                "  \u00a77\u2014 Wild Pok\u00e9mon \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  enableWildPokemonXp      = \u00a7e" + cfg.enableWildPokemonXp + "\u00a7r\n" +
                "  enableWildPokemonReaction= \u00a7e" + cfg.enableWildPokemonReaction + "\u00a7r\n" +
                "  syncXpToParty            = \u00a7e" + cfg.syncXpToParty + "\u00a7r\n" +
                "  \u00a77\u2014 Incoming Damage Scaling \u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
                "  enableIncomingDmgScaling = \u00a7e" + cfg.enableIncomingDamageScaling + "\u00a7r\n" +
                "  incomingDamageScaleMin   = \u00a7e" + cfg.incomingDamageScaleMin + "\u00a7r\n" +
                "  incomingDamageScaleMax   = \u00a7e" + cfg.incomingDamageScaleMax + "\u00a7r\n" +
                "\u00a77Use /synchro config <key> to query, /synchro config <key> <value> to set."), false);
        return 1;
    }

    /**
     * key is the lowercase literal the tree registered, and each case turns one field into text.
     * Mega values of 0 read "0 (disabled)".
     */
    private static int executeQueryConfig(CommandSourceStack source, String key) {
        SynchroConfig cfg = SynchroConfig.get();
        String val = switch (key) {
            case "requireownership"           -> String.valueOf(cfg.requireOwnership);
            case "keepsyncedonrespawn"        -> String.valueOf(cfg.keepSyncedOnRespawn);
            case "requireitem"                -> String.valueOf(cfg.requireItem);
            case "useadjustedmovementspeed"   -> String.valueOf(cfg.useAdjustedMovementSpeed);
            case "movementspeedfromstats"     -> String.valueOf(cfg.movementSpeedFromStats);
            case "enabletransformmove"        -> String.valueOf(cfg.enableTransformMove);
            case "enablemobtransform"         -> String.valueOf(cfg.enableMobTransform);
            case "enableplayerskintransform"  -> String.valueOf(cfg.enablePlayerSkinTransform);
            case "enableblockbreakingmoves"   -> String.valueOf(cfg.enableBlockBreakingMoves);
            case "enableexplosionmoves"       -> String.valueOf(cfg.enableExplosionMoves);
            case "movedamagemultiplier"       -> String.valueOf(cfg.moveDamageMultiplier);
            case "megadurationseconds"        -> cfg.megaDurationSeconds == 0 ? "0 (disabled)" : String.valueOf(cfg.megaDurationSeconds);
            case "megacooldownseconds"        -> cfg.megaCooldownSeconds == 0 ? "0 (disabled)" : String.valueOf(cfg.megaCooldownSeconds);
            case "enablewildpokemonxp"        -> String.valueOf(cfg.enableWildPokemonXp);
            case "enablewildpokemonreaction"  -> String.valueOf(cfg.enableWildPokemonReaction);
            case "enableincomingdamagescaling"-> String.valueOf(cfg.enableIncomingDamageScaling);
            case "syncxptoparty"              -> String.valueOf(cfg.syncXpToParty);
            case "syncmorphwithparty"         -> String.valueOf(cfg.syncMorphWithParty);
            case "incomingdamagescalemin"     -> String.valueOf(cfg.incomingDamageScaleMin);
            case "incomingdamagescalemax"     -> String.valueOf(cfg.incomingDamageScaleMax);
            case "movesplacewater"            -> String.valueOf(cfg.movesPlaceWater);
            case "movesplacefire"             -> String.valueOf(cfg.movesPlaceFire);
            case "movesplaceicesnow"          -> String.valueOf(cfg.movesPlaceIceSnow);
            case "movesplacerockspikes"       -> String.valueOf(cfg.movesPlaceRockSpikes);
            case "movesspawnlightning"        -> String.valueOf(cfg.movesSpawnLightning);
            case "movesgrowplants"            -> String.valueOf(cfg.movesGrowPlants);
            case "movesconvertlava"           -> String.valueOf(cfg.movesConvertLava);
            case "movescookitems"             -> String.valueOf(cfg.movesCookItems);
            case "movesscatteritems"          -> String.valueOf(cfg.movesScatterItems);
            case "moveschangeweather"         -> String.valueOf(cfg.movesChangeWeather);
            case "enablemoveparticles"        -> String.valueOf(cfg.enableMoveParticles);
            case "starterjoinsparty"          -> String.valueOf(cfg.starterJoinsParty);
            case "blocklegendarymorphs"       -> String.valueOf(cfg.blockLegendaryMorphs);
            case "showmorphmarks"             -> String.valueOf(cfg.showMorphMarks);
            case "enablealphaintegration"     -> String.valueOf(cfg.enableAlphaIntegration);
            case "alphastatmultiplier"        -> String.valueOf(cfg.alphaStatMultiplier);
            case "alphaintimidation"          -> String.valueOf(cfg.alphaIntimidation);
            case "alpharegeneration"          -> String.valueOf(cfg.alphaRegeneration);
            // A key that is not listed yields the red "unknown key" text as the value, and the
            // command still returns 1.
            default -> "\u00a7cunknown key";
        };
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r " + key + " = \u00a7e" + val), false);
        return 1;
    }

    /**
     * Writes one boolean field by its lowercase key, saves the config, then replies with an
     * optional hint. Only ten keys have hints; the rest get none. An unknown key returns 0 before
     * the save.
     */
    private static int executeSetBoolConfig(CommandSourceStack source, String key, boolean value) {
        SynchroConfig cfg = SynchroConfig.get();
        switch (key) {
            case "requireownership"           -> cfg.requireOwnership = value;
            case "keepsyncedonrespawn"        -> cfg.keepSyncedOnRespawn = value;
            case "requireitem"                -> cfg.requireItem = value;
            case "useadjustedmovementspeed"   -> cfg.useAdjustedMovementSpeed = value;
            case "movementspeedfromstats"     -> cfg.movementSpeedFromStats = value;
            case "enabletransformmove"        -> cfg.enableTransformMove = value;
            case "enablemobtransform"         -> cfg.enableMobTransform = value;
            case "enableplayerskintransform"  -> cfg.enablePlayerSkinTransform = value;
            case "enableblockbreakingmoves"   -> cfg.enableBlockBreakingMoves = value;
            case "enableexplosionmoves"       -> cfg.enableExplosionMoves = value;
            case "enablewildpokemonxp"        -> cfg.enableWildPokemonXp = value;
            case "enablewildpokemonreaction"  -> cfg.enableWildPokemonReaction = value;
            case "enableincomingdamagescaling"-> cfg.enableIncomingDamageScaling = value;
            case "syncxptoparty"              -> cfg.syncXpToParty = value;
            case "syncmorphwithparty"         -> cfg.syncMorphWithParty = value;
            case "movesplacewater"            -> cfg.movesPlaceWater = value;
            case "movesplacefire"             -> cfg.movesPlaceFire = value;
            case "movesplaceicesnow"          -> cfg.movesPlaceIceSnow = value;
            case "movesplacerockspikes"       -> cfg.movesPlaceRockSpikes = value;
            case "movesspawnlightning"        -> cfg.movesSpawnLightning = value;
            case "movesgrowplants"            -> cfg.movesGrowPlants = value;
            case "movesconvertlava"           -> cfg.movesConvertLava = value;
            case "movescookitems"             -> cfg.movesCookItems = value;
            case "movesscatteritems"          -> cfg.movesScatterItems = value;
            case "moveschangeweather"         -> cfg.movesChangeWeather = value;
            case "enablemoveparticles"        -> cfg.enableMoveParticles = value;
            case "starterjoinsparty"          -> cfg.starterJoinsParty = value;
            case "blocklegendarymorphs"       -> cfg.blockLegendaryMorphs = value;
            case "showmorphmarks"             -> cfg.showMorphMarks = value;
            case "enablealphaintegration"     -> cfg.enableAlphaIntegration = value;
            case "alphaintimidation"          -> cfg.alphaIntimidation = value;
            case "alpharegeneration"          -> cfg.alphaRegeneration = value;
            default -> {
                source.sendFailure(Component.literal("Unknown config key: " + key));
                return 0;
            }
        }
        // The save runs after the switch, so only a recognised key reaches the config file.
        SynchroConfig.save();
        // The hint is chosen by the same key; keys without a case get an empty hint.
        String hint = switch (key) {
            case "enablemobtransform"        -> value ? " \u00a77(Ditto/Zorua can now disguise as mobs)" : " \u00a77(mob disguise disabled)";
            case "enableplayerskintransform" -> value ? " \u00a77(Ditto/Zorua can now copy player skins)" : " \u00a77(player-skin copy disabled)";
            case "requireitem"               -> value ? " \u00a77(Synchro Machine item required to open team menu)" : " \u00a77(team menu can be opened freely with the keybind)";
            case "enabletransformmove"       -> value ? " \u00a77(Transform move slot effect enabled)" : " \u00a77(Transform move slot effect disabled — keybind still works)";
            case "enableblockbreakingmoves"  -> value ? " \u00a77(moves like Rock Smash can break blocks)" : " \u00a77(block-breaking disabled — damage still applied)";
            case "enableexplosionmoves"      -> value ? " \u00a77(Self-Destruct / Explosion create real explosions)" : " \u00a77(explosion moves deal AoE damage only, no world damage)";
            case "enablewildpokemonxp"       -> value ? " \u00a77(morph gains EXP from killing wild Pokémon)" : " \u00a77(no EXP from wild Pokémon kills)";
            case "enablewildpokemonreaction" -> value ? " \u00a77(wild Pokémon flee when attacked by a morphed player)" : " \u00a77(wild Pokémon no longer flee from morphed players)";
            case "enableincomingdamagescaling" -> value ? " \u00a77(damage from wild Pokémon scaled by level ratio)" : " \u00a77(incoming damage scaling disabled)";
            case "syncxptoparty"             -> value ? " \u00a77(morph XP/levels mirror onto your party Pokémon)" : " \u00a77(morph XP stays on the morph only)";
            default -> "";
        };
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r " + key + " set to \u00a7e" + value + "\u00a7r" + hint), true);
        return 1;
    }

    /**
     * Both keys accept integers of 0 or more. The hint calls 0 disabled and quotes a positive
     * value in seconds, e.g. 30 gives "Mega form auto-reverts after 30s".
     */
    private static int executeSetIntConfig(CommandSourceStack source, String key, int value) {
        SynchroConfig cfg = SynchroConfig.get();
        switch (key) {
            case "megadurationseconds" -> cfg.megaDurationSeconds = value;
            case "megacooldownseconds" -> cfg.megaCooldownSeconds = value;
            default -> {
                source.sendFailure(Component.literal("Unknown config key: " + key));
                return 0;
            }
        }
        SynchroConfig.save();
        // The hint text depends on whether the value is 0.
        String hint = switch (key) {
            case "megadurationseconds" -> value == 0
                    ? " \u00a77(auto-revert disabled — Mega form lasts indefinitely)"
                    : " \u00a77(Mega form auto-reverts after " + value + "s)";
            case "megacooldownseconds" -> value == 0
                    ? " \u00a77(cooldown disabled — can re-activate Mega immediately)"
                    : " \u00a77(" + value + "s cooldown before Mega can be activated again)";
            default -> "";
        };
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r " + key + " set to \u00a7e" + value + "\u00a7r" + hint), true);
        return 1;
    }

    /**
     * Float fields set by key. The ranges come from the arguments: moveDamageMultiplier and the
     * two scale bounds at 0 or more, alphaStatMultiplier from 1.0 to 3.0.
     */
    private static int executeSetFloatConfig(CommandSourceStack source, String key, float value) {
        SynchroConfig cfg = SynchroConfig.get();
        switch (key) {
            case "movedamagemultiplier"      -> cfg.moveDamageMultiplier = value;
            case "incomingdamagescalemin"    -> cfg.incomingDamageScaleMin = value;
            case "incomingdamagescalemax"    -> cfg.incomingDamageScaleMax = value;
            case "alphastatmultiplier"       -> cfg.alphaStatMultiplier = value;
            default -> {
                source.sendFailure(Component.literal("Unknown config key: " + key));
                return 0;
            }
        }
        SynchroConfig.save();
        // The damage hint quotes the new value, e.g. 1.5 gives "move damage = stat-formula result
        // × 1.5".
        String hint = switch (key) {
            case "movedamagemultiplier"   -> " \u00a77(move damage = stat-formula result \u00d7 " + value + ")";
            case "incomingdamagescalemin" -> " \u00a77(min damage scale when morph >> attacker level)";
            case "incomingdamagescalemax" -> " \u00a77(max damage scale when attacker >> morph level)";
            case "alphastatmultiplier"    -> " \u00a77(Alpha Pok\u00e9mon stat boost multiplier)";
            default -> "";
        };
        source.sendSuccess(() -> Component.literal(
                "\u00a76[SynchroMachine]\u00a7r " + key + " set to \u00a7e" + value + "\u00a7r" + hint), true);
        return 1;
    }

    // ── Per-key wrappers used by the config command tree ──────────────────────

    private static int executeSetRequireOwnership(CommandSourceStack source, boolean value) {
        // One of three named entry points used by the config tree; each passes its fixed key to
        // executeSetBoolConfig, as the other boolean keys do directly.
        return executeSetBoolConfig(source, "requireownership", value);
    }

    private static int executeSetKeepSyncedOnRespawn(CommandSourceStack source, boolean value) {
        // Same path as every other boolean key, with the key fixed to keepsyncedonrespawn.
        return executeSetBoolConfig(source, "keepsyncedonrespawn", value);
    }

    private static int executeSetRequireItem(CommandSourceStack source, boolean value) {
        // Same path again, with the key fixed to requireitem, which also selects the requireitem
        // hint.
        return executeSetBoolConfig(source, "requireitem", value);
    }
}
