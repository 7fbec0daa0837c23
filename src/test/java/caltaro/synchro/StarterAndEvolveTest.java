/*
 * Runs the team screen's server actions through their payloads: evolving needs the item and
 * carries the party member along, wearing or hiding a mark depends on which marks the morph owns,
 * and the starter choice is checked, refused for unknown or repeat picks and copied to the party.
 * Each check reads the morph's stored NBT after the payload is handled, and the starter test needs
 * the game rule set and a relog before the choice screen opens.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import caltaro.synchro.network.SynchroChooseStarterPayload;
import caltaro.synchro.network.SynchroEvolvePayload;
import caltaro.synchro.network.SynchroSetMarkPayload;
import caltaro.synchro.screen.SynchroStarterScreen;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class StarterAndEvolveTest extends GameTest {
    /**
     * Returns the stored morph NBT, which is null before a starter has been chosen.
     */
    CompoundTag morph() { return SynchroAttachments.getMorphData(player()); }

    // Job 4: evolving through the team screen's payload: refused without the stone, then evolves and the party follows.
    @Test
    void evolveConsumesItemAndPartyFollows() {
        Pokemon pikachu = PokemonProperties.Companion.parse("pikachu level=10").create();
        Cobblemon.INSTANCE.getStorage().getParty(player()).add(pikachu);
        PokemonEntity e = new PokemonEntity(game.level(), pikachu);
        e.moveTo(0.5, game.level().groundLevel, 2.5, 0, 0);
        game.level().addFreshEntity(e);
        game.hold("cobblemon_synchro_machine:synchro_machine");
        game.useOn(e);
        String id = pikachu.getEvolutions().iterator().next().getId();
        SynchroNetwork.sendToServer(new SynchroEvolvePayload(id));
        // Without a Thunder Stone the first request leaves the morph a Pikachu.
        assertEquals("cobblemon:pikachu", morph().getString("Species"));

        ItemStack stone = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemon:thunder_stone")));
        player().getInventory().setItem(5, stone);
        SynchroNetwork.sendToServer(new SynchroEvolvePayload(id));
        assertTrue(told().contains("Pikachu evolved into Raichu!"), told());
        assertEquals("cobblemon:raichu", morph().getString("Species"));
        // Slot 0 of the saved team must show the evolved species too.
        assertEquals("cobblemon:raichu", SynchroAttachments.getSlot(SynchroAttachments.getSavedTeam(player()), 0).getString("Species"));
        assertTrue(stone.isEmpty());
        assertEquals("Raichu", pikachu.getSpecies().getName());
    }

    // Job 5: a mark the morph owns is worn, "" hides it, an unknown id is ignored.
    @Test
    void setMark() {
        morph("pidgey marks=mark_jumbo,mark_rare");
        SynchroNetwork.sendToServer(new SynchroSetMarkPayload("cobblemon:mark_jumbo"));
        assertEquals("cobblemon:mark_jumbo", morph().getString("ActiveMark"));
        assertTrue(told().contains("Now wearing the Jumbo Mark."));
        // Tag type 8 is the NBT string type, so this reads the aspect strings on the client
        // player's copy.
        assertTrue(SynchroAttachments.getMorphData(game.client.player).getList("SynchroAspects", 8).toString().contains("jumbo"));
        SynchroNetwork.sendToServer(new SynchroSetMarkPayload("cobblemon:mark_stormy"));
        // Stormy is not among the morph's marks, so the worn mark stays Jumbo.
        assertEquals("cobblemon:mark_jumbo", morph().getString("ActiveMark"));
        SynchroNetwork.sendToServer(new SynchroSetMarkPayload(""));
        assertFalse(morph().contains("ActiveMark"));
        assertTrue(told().contains("Mark hidden."));
    }

    // Job 6: the starter list on join, an offered starter with its choices, refusals, the party copy.
    @Test
    void starterChoice() {
        game.server.getGameRules().getRule(CobblemonSynchroMachine.START_AS_POKEMON).set(true, game.server);
        game.chat("/synchro config starterjoinsparty true");
        game.relog();
        assertInstanceOf(SynchroStarterScreen.class, game.client.screen);
        // The same Alpha data is reused for every request in this test.
        var alpha = new SynchroChooseStarterPayload.AlphaData(false, 1f, false);
        SynchroNetwork.sendToServer(new SynchroChooseStarterPayload("mewtwo", "male", false, "", 1f, alpha));
        assertTrue(told().contains("That starter isn't available!"));
        // The refused pick leaves the player with no morph at all.
        assertNull(morph());

        SynchroNetwork.sendToServer(new SynchroChooseStarterPayload("sandshrew", "female", true, "Alola", 1.2f, alpha));
        Pokemon starter = Pokemon.Companion.loadFromNBT(player().registryAccess(), morph());
        assertEquals("Sandshrew", starter.getSpecies().getName());
        assertEquals(5, starter.getLevel());
        assertEquals("FEMALE", starter.getGender().name());
        assertTrue(starter.getShiny());
        assertTrue(starter.getAspects().contains("alolan"));
        assertEquals(1.2f, starter.getScaleModifier());
        // Because starterjoinsparty is on, the party must hold a Pokémon with the starter's UUID.
        assertNotNull(Cobblemon.INSTANCE.getStorage().getParty(player()).get(starter.getUuid()));

        SynchroNetwork.sendToServer(new SynchroChooseStarterPayload("squirtle", "male", false, "", 1f, alpha));
        assertTrue(told().contains("You've already chosen your starter!"));
        game.relog();
        // After the relog the starter screen is no longer shown, since a starter has already been
        // chosen.
        assertNull(game.client.screen);
        assertEquals("cobblemon:sandshrew", morph().getString("Species"));
    }
}
