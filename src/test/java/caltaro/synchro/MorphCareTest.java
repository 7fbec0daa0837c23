/*
 * Checks, on the server side, what a morph does to the player over time: move PP and its restore
 * command, speed and flight while morphed and after unsync or sever, experience from wild kills
 * mirrored onto the party member, Alpha stamping with timed health modifiers, healing by sleep, by
 * the healing machine or by liked food, and the held-item cosmetic. Most checks read the morph
 * back through SynchroPassiveEffects.morphOf, then tick the world so the timed passes can run
 * before asserting.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import caltaro.synchro.network.SynchroEvolvePayload;
import caltaro.synchro.network.SynchroSetMarkPayload;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.client.gui.components.Button;
import org.junit.jupiter.api.Test;

class MorphCareTest extends GameTest {
    static final String MACHINE = "cobblemon_synchro_machine:synchro_machine";

    /**
     * Returns the morph as the passive effects code sees it, so each call reflects the latest
     * state after a tick or command.
     */
    private Pokemon morphMon() { return SynchroPassiveEffects.morphOf(player()); }

    /**
     * Reads the current PP of the first move slot only; the tests use only move_1.
     */
    private int pp() { return morphMon().getMoveSet().get(0).getCurrentPp(); }

    /**
     * The 40 ticks after the press let the move finish before PP or effects are read.
     */
    private void useMove() { game.key("move_1", true); game.key("move_1", false); game.tick(40); }

    private double speed() { return player().getAttribute(Attributes.MOVEMENT_SPEED).getValue(); }

    @Test // issue 5 job 3: restorepp, personal speed, and unsync / sever take flight and speed back
    void ppSpeedAndFlight() {
        // Speed is captured before morphing, so later checks can show that unsync and sever
        // restore it exactly.
        double base = speed();
        morph("pidgey level=20");
        game.tick(20);
        assertTrue(player().getAbilities().mayfly);
        // This is the Pidgey's own speed, taken after the 20-tick wait so the morph's speed has
        // been applied.
        double species = speed();
        useMove();
        int max = morphMon().getMoveSet().get(0).getMaxPp();
        assertEquals(max - 1, pp());
        game.chat("/synchro restorepp");
        assertEquals(max, pp());
        game.chat("/synchro speed 2");
        // The speed command multiplies the species speed, not the base speed: a species value of
        // 0.12 gives 0.24.
        assertEquals(species * 2, speed(), 1e-6);
        game.chat("/synchro unsync");
        assertFalse(player().getAbilities().mayfly);
        assertEquals(base, speed(), 1e-9);
        morph("pidgey level=20");
        game.tick(20);
        game.hold(MACHINE);
        // Using the held machine while morphed is the sever path; it must undo flight and speed
        // just as the unsync command does.
        game.use(true);
        assertFalse(player().getAbilities().mayfly);
        assertEquals(base, speed(), 1e-9);
    }

    @Test // issue 5 job 4: a wild kill levels the morph, benches its new move, mirrors the party member; its evolution pulls the morph
    void wildKillExperienceAndPartySync() {
        Pokemon mon = PokemonProperties.Companion.parse("squirtle level=2").create();
        Cobblemon.INSTANCE.getStorage().getParty(player()).add(mon);
        // The owned party Pokémon is spawned two blocks away so it can be targeted; syncing with
        // it links the morph to this party member.
        PokemonEntity own = new PokemonEntity(game.level(), mon);
        own.moveTo(player().getX() + 2, player().getY(), player().getZ(), 0, 0);
        game.level().addFreshEntity(own);
        game.hold(MACHINE);
        game.useOn(own);
        PokemonEntity wild = game.spawn("pidgey level=5");
        // 1000 damage kills the level 5 Pidgey in one hit, with the player credited as the
        // attacker.
        wild.hurt(game.level().damageSources().playerAttack(player()), 1000f);
        Pokemon m = morphMon();
        assertEquals(3, m.getLevel());
        assertTrue(m.getBenchedMoves().toString().contains("watergun"), m.getBenchedMoves().toString());
        // Equal experience shows the kill's gain was copied onto the party Squirtle as well as the
        // morph.
        assertEquals(m.getExperience(), mon.getExperience());
        assertTrue(told().contains("Squirtle grew to level 3!"), told());
        // Only the party member is evolved here; after 20 ticks the morph must have followed it.
        mon.setSpecies(PokemonSpecies.INSTANCE.getByName("wartortle"));
        game.tick(20);
        assertEquals("Wartortle", morphMon().getSpecies().getName());
    }

    @Test // issue 5 job 5: syncing with an Alpha stamps it, the 30 s pass adds its modifiers and regeneration, a mark or evolution keeps them, quitting clears them
    void alphaSync() {
        // Natural regeneration is off, so any healing afterwards can come only from the Alpha's
        // regeneration.
        game.level().getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).set(false, game.server);
        player().hurt(game.level().damageSources().generic(), 4f);
        PokemonEntity alpha = game.spawn("pidgey alpha level=18 marks=mark_jumbo");
        game.hold(MACHINE);
        game.useOn(alpha);
        assertTrue(SynchroAttachments.getMorphData(player()).getBoolean("is_alpha"));
        assertTrue(player().hasEffect(MobEffects.DAMAGE_BOOST));
        ResourceLocation hp = ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "alpha_hp_boost");
        // 600 ticks is 30 seconds at the standard 20 ticks per second, which is when the timed
        // pass adds the modifiers.
        game.tick(600);
        assertTrue(player().getAttribute(Attributes.MAX_HEALTH).hasModifier(hp));
        assertEquals(25f, player().getMaxHealth(), 0.01f);
        // Max health rises to 25, and health climbs from 16 (20 minus the 4 damage) to 16.5,
        // showing that regeneration ran.
        assertEquals(16.5f, player().getHealth());
        // Wearing a mark and evolving keep the stamp, so the next pass keeps the modifiers.
        SynchroNetwork.sendToServer(new SynchroSetMarkPayload("cobblemon:mark_jumbo"));
        // Takes the first listed evolution; for this Pidgey it must lead to Pidgeotto.
        SynchroNetwork.sendToServer(new SynchroEvolvePayload(morphMon().getEvolutions().iterator().next().getId()));
        assertEquals("Pidgeotto", morphMon().getSpecies().getName());
        game.tick(600);
        assertTrue(SynchroAttachments.getMorphData(player()).getBoolean("is_alpha"));
        assertTrue(player().getAttribute(Attributes.MAX_HEALTH).hasModifier(hp));
        ServerPlayer old = player();
        game.relog();
        // The old player object is kept because relogging creates a new one; the modifier must be
        // gone from the one that quit.
        assertFalse(old.getAttribute(Attributes.MAX_HEALTH).hasModifier(hp));
    }

    @Test // issue 5 job 6: sleeping through the night and the healing machine restore health, the team's PP and status
    void sleepAndHealingMachine() {
        game.level().getGameRules().getRule(GameRules.RULE_NATURAL_REGENERATION).set(false, game.server);
        game.hold(MACHINE);
        game.useOn(game.spawn("squirtle level=10"));
        useMove();
        player().hurt(game.level().damageSources().generic(), 8f);
        // Sleeping for 101 ticks passes vanilla's 100-tick sleep timer, so the morning healing
        // runs.
        player().startSleeping(player().blockPosition());
        game.tick(101);
        assertEquals(20f, player().getHealth());
        assertEquals(morphMon().getMoveSet().get(0).getMaxPp(), pp());
        assertTrue(told().contains("You wake up rested"), told());
        useMove();
        game.useOn(game.spawn("pidgey level=10 status=burn"));
        player().hurt(game.level().damageSources().generic(), 8f);
        BlockPos pos = player().blockPosition().offset(2, 0, 0);
        // Flag 3 places the block and notifies neighbours and clients.
        game.level().setBlock(pos, CobblemonBlocks.HEALING_MACHINE.defaultBlockState(), 3);
        game.useOn(pos);
        assertEquals(20f, player().getHealth());
        assertNull(morphMon().getStatus());
        // The healing also reaches the saved team, so slot 0's stored PP must be back at its
        // maximum.
        Pokemon first = Pokemon.Companion.loadFromNBT(game.level().registryAccess(),
                SynchroAttachments.getSlot(SynchroAttachments.getSavedTeam(player()), 0));
        assertEquals(first.getMoveSet().get(0).getMaxPp(), first.getMoveSet().get(0).getCurrentPp());
    }

    @Test // issue 5 job 6: liked food heals, the held item becomes the cosmetic, the status shows as an effect
    void foodCosmeticAndStatus() {
        morph("squirtle level=10 status=paralysis");
        game.tick(20);
        assertEquals(1, player().getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        // Food level 10 lets the player eat and is below the level where vanilla natural
        // regeneration heals, so only the food changes health.
        player().getFoodData().setFoodLevel(10);
        player().hurt(game.level().damageSources().generic(), 6f);
        game.hold("minecraft:cod");
        game.use(false);
        // Health goes from 14 to 16 after eating cod, a 2-point heal.
        assertEquals(16f, player().getHealth(), 0.01f);
        game.hold("minecraft:bread");
        game.use(false);
        // Bread is not liked, so health stays at 16.
        assertEquals(16f, player().getHealth(), 0.01f);
        // The machine goes in the off hand so the team screen can open while the main hand holds
        // the apple that will be worn.
        player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(CobblemonSynchroMachine.SYNCHRO_MACHINE.get()));
        game.hold("minecraft:apple");
        game.key("open_team", true);
        // The button is pressed directly through onPress instead of by a click at its position.
        game.client.screen.children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals("Wear held item"))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
        assertEquals("minecraft:apple", morphMon().getCosmeticItem().getItem().toString());
    }
}
