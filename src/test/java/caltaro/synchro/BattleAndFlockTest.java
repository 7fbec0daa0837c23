package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.client.CameraType;
import org.junit.jupiter.api.Test;

class BattleAndFlockTest extends GameTest {
    PokemonBattle battle() { return BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player()); }

    // Job: a morphed player in a Cobblemon battle is not rendered, and reappears when it ends.
    @Test
    void morphHiddenWhileInBattle() {
        morph("bulbasaur level=20");
        game.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Cobblemon.INSTANCE.getStorage().getParty(player()).add(PokemonProperties.Companion.parse("squirtle level=10").create());
        BattleBuilder.INSTANCE.pve(player(), game.spawn("pidgey level=5"));
        game.tick(1);
        assertFalse(String.join("\n", game.render()).contains("Bulbasaur"), game.client.lastFrame().toString());
        battle().end();
        game.tick(1);
        assertTrue(String.join("\n", game.render()).contains("Bulbasaur"), game.client.lastFrame().toString());
    }

    // Job: with turnBasedBattles a right-click on a wild Pokémon starts the morph's battle; off, or with the machine in hand, it passes.
    @Test
    void rightClickStartsBattleOnlyWithTurnBasedBattles() {
        morph("bulbasaur level=20");
        PokemonEntity pidgey = game.spawn("pidgey level=5");
        game.useOn(pidgey);
        assertNull(battle());
        SynchroConfig.get().turnBasedBattles = true;
        game.useOn(pidgey);
        assertEquals("Bulbasaur", battle().getSide1().getActors()[0].getPokemonList().get(0).getEffectedPokemon().getSpecies().getName());
        battle().end();
        game.hold("cobblemon_synchro_machine:synchro_machine");
        game.useOn(pidgey);
        assertNull(battle());
    }

    // Job: a wild Pokémon hit by a morph flees, only with enableWildPokemonReaction.
    @Test
    void hitWildPokemonFlees() {
        morph("bulbasaur level=20");
        PokemonEntity pidgey = game.spawn("pidgey level=50");
        SynchroConfig.get().enableWildPokemonReaction = false;
        player().attack(pidgey);
        game.tick(20);
        assertTrue(pidgey.distanceTo(player()) < 6, "" + pidgey.distanceTo(player()));
        SynchroConfig.get().enableWildPokemonReaction = true;
        player().attack(pidgey);
        game.tick(60);
        assertTrue(pidgey.distanceTo(player()) > 12, "" + pidgey.distanceTo(player()));
    }

    // Job: with enableFlock wild Pokémon of the morph's species come close; others, or with it off, stay.
    @Test
    void flockOfMorphSpeciesComesClose() {
        morph("pidgey level=20");
        PokemonEntity pidgey = game.spawn("pidgey level=5"), charmander = game.spawn("charmander level=5");
        pidgey.moveTo(player().getX() + 10, player().getY(), player().getZ(), 0, 0);
        charmander.moveTo(player().getX() - 10, player().getY(), player().getZ(), 0, 0);
        SynchroConfig.get().enableFlock = false;
        game.tick(50);
        assertTrue(pidgey.distanceTo(player()) > 9);
        SynchroConfig.get().enableFlock = true;
        game.tick(100);
        assertTrue(pidgey.distanceTo(player()) < 4, "" + pidgey.distanceTo(player()));
        assertTrue(charmander.distanceTo(player()) > 9, "" + charmander.distanceTo(player()));
    }

    // Job: with Mega Showdown a mega morph reverts after the duration and may not mega again within the cooldown;
    // with Fight or Flight a struck wild Pokémon of the morph's species drops its target, one of another species keeps it.
    @Test
    void megaTimerAndFightOrFlightRecognition() {
        SynchroConfig.get().megaDurationSeconds = 1;
        SynchroConfig.get().megaCooldownSeconds = 30;
        morph("charmander level=20 aspects=mega-x");
        PokemonEntity charmander = game.spawn("charmander level=5"), pidgey = game.spawn("pidgey level=5");
        player().attack(charmander);
        player().attack(pidgey);
        game.tick(60);
        assertFalse(SynchroPassiveEffects.morphOf(player()).getAspects().contains("mega-x"));
        assertTrue(told().contains("Charmander's Mega Evolution wore off."), told());
        morph("charmander level=20 aspects=mega-x");
        game.tick(20);
        assertFalse(SynchroPassiveEffects.morphOf(player()).getAspects().contains("mega-x"));
        assertTrue(told().contains("Charmander must rest before it can Mega Evolve again."), told());
        assertNull(charmander.getTarget());
        assertSame(player(), pidgey.getTarget());
    }
}
