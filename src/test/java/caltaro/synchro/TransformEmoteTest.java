/*
 * Checks the Ditto transform key end to end: each press either takes the look of whatever is being
 * looked at or goes back to the Ditto look. The result is judged from the text that game.render()
 * returns and from the payloads a second player, Ash, receives. Mob and player-skin copying are
 * each tried first with their switch off, then on. A non-Ditto morph is refused at the end.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import caltaro.synchro.network.SynchroPackets;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.client.CameraType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class TransformEmoteTest extends GameTest {
    private ServerPlayer ash;

    /**
     * Ash joins as a second player and the camera goes third person so the local player's own
     * model is rendered; the morph is then applied and rendered once.
     */
    private void watched(String morph) {
        ash = game.join("Ash");
        ash.moveTo(-5, 64, -5, 0, 0);
        game.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        morph(morph);
        game.render();
    }

    private String pressAndRender(String key) {
        game.key(key, true);
        game.key(key, false);
        return game.render().toString();
    }

    @Test // Job: a Ditto morph takes the look of the Pokémon, mob or player it looks at (each behind its setting), and back
    void dittoTransformsIntoWhatItLooksAt() {
        watched("ditto level=20");
        PokemonEntity pidgey = game.spawn("pidgey level=5");
        assertTrue(pressAndRender("transform").contains("render Dev:,   entity cobblemon:pokemon PokemonEntity[Pidgey"));
        // Ash, as another player, is sent the transform target together with the Pidgey's data.
        assertTrue(ash.receivedPayloads.toString().contains("synchro_transform_target:{pokemonNbt:{"));
        assertTrue(pressAndRender("transform").contains("render Dev:,   entity cobblemon:pokemon PokemonEntity[Ditto"));
        // The Pidgey is removed so that the zombie becomes the look target.
        pidgey.discard();
        Zombie zombie = EntityType.ZOMBIE.create(game.level());
        zombie.moveTo(0.5, 64, 2.5, 0, 0);
        game.level().addFreshEntity(zombie);
        game.lookAt(zombie);
        game.chat("/synchro config enablemobtransform false");
        pressAndRender("transform");
        game.chat("/synchro config enablemobtransform true");
        assertTrue(pressAndRender("transform").contains("render Dev:,   entity minecraft:zombie"));
        pressAndRender("transform");
        zombie.discard();
        ash.moveTo(0.5, 64, 2.5, 0, 0);
        game.lookAt(ash);
        game.chat("/synchro config enableplayerskintransform false");
        pressAndRender("transform");
        game.chat("/synchro config enableplayerskintransform true");
        assertTrue(pressAndRender("transform").contains("render Dev:,   player Ash"));
        // The copy keeps the edit below off the local player's own morph data, since getCompound
        // gives the nested tag itself; targeting the local player's UUID makes Ash render with the
        // local player's skin.
        CompoundTag mirror = SynchroAttachments.getMorphData(player()).copy();
        mirror.getCompound("synchro_transform_target").putUUID("targetPlayerUuid", player().getUUID());
        SynchroAttachments.setMorphData(ash, mirror);
        SynchroPackets.broadcastMorphData(ash, mirror);
        assertTrue(game.render().toString().contains("render Ash:,   player Dev"), game.render().toString());
        morph("charmander level=20");
        pressAndRender("transform");
        assertTrue(told().contains("Ditto transformed into Pidgey!") && told().contains("Transforming into mobs is disabled.") && told().contains("Copying player skins is disabled.")
                && told().contains("Charmander can't transform."), told());
    }
}
