/*
 * Tests the move keys and move swapping for a morphed player: a key press spends PP, deals damage
 * that the test works out by formula, applies the move's effects and sends the animation to other
 * clients. The world settings gate block breaking and explosions, an empty move is refused, and
 * swapping accepts only moves the species can have. morphed() reloads the morph from its stored
 * data after each action, so the asserts see what the server saved.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import caltaro.synchro.network.SynchroMoveAnimationPayload;
import caltaro.synchro.network.SynchroSwapMovePayload;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MovesTest extends GameTest {
    /**
     * Builds a new Pokémon from the stored data on every call, so there is no cached copy to go
     * stale.
     */
    private Pokemon morphed() { return Pokemon.Companion.loadFromNBT(player().registryAccess(), SynchroAttachments.getMorphData(player())); }

    private void press(String key) { game.key(key, true); game.key(key, false); }

    @Test // Job: a move key spends a PP, hits by the stat formula, applies its effects, and every client plays it
    void moveKeyHitsLookedAtTargetAndEveryClientPlaysIt() {
        ServerPlayer ash = game.join("Ash");
        // Ash is moved away to watch; only the animation payload he receives is checked.
        ash.moveTo(-5, 64, -5, 0, 0);
        morph("charmander level=20 moves=flamethrower,willowisp,swordsdance,raindance");
        PokemonEntity target = game.spawn("bulbasaur level=30");
        game.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        game.render();
        float hp = target.getHealth();
        press("move_1");
        game.tick(3);
        // Level 20 gives 2*20/5+2 = 10, with 90 as the move power; with equal special stats the
        // bracket is 10*90/50+2 = 20, and the trailing factors make that 20*0.6 = 12 damage.
        double dmg = ((2 * 20 / 5.0 + 2) * 90 * morphed().getStat(Stats.SPECIAL_ATTACK)
                / target.getPokemon().getStat(Stats.SPECIAL_DEFENCE) / 50 + 2) * 0.1 * 3.0 * 2;
        assertEquals(dmg, hp - target.getHealth(), 1e-3);
        // A single press leaves 14 PP in slot 0.
        assertEquals(14, morphed().getMoveSet().get(0).getCurrentPp());
        assertTrue(game.render().toString().contains("animation.special.actor"));
        assertTrue(ash.receivedPayloads.contains(new SynchroMoveAnimationPayload(player().getId(), List.of("special", "flamethrower"))));
        // The later moves aim at the target through the camera, so it is looked at first.
        game.lookAt(target);
        press("move_2");
        press("move_3");
        press("move_4");
        assertTrue(target.isOnFire() && player().hasEffect(MobEffects.DAMAGE_BOOST) && game.level().isRaining());
    }

    @Test // Job: block breaking and explosions obey their settings; a move without PP is refused
    void worldDamageFollowsSettingsAndEmptyPpIsRefused() {
        morph("charmander level=20 moves=brickbreak,explosion");
        game.chat("/synchro config enableblockbreakingmoves false");
        game.chat("/synchro config enableexplosionmoves false");
        BlockPos wall = new BlockPos(0, 64, 2);
        game.level().setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        game.level().setBlockAndUpdate(wall.above(), Blocks.STONE.defaultBlockState());
        press("move_1");
        // Six presses of Explosion: five go off with no blocks broken, and the sixth is refused
        // for lack of PP.
        for (int i = 0; i < 6; i++) press("move_2");
        // Both stone blocks survive because block breaking is switched off.
        assertEquals(2, game.level().getBlocks().size());
        assertEquals(5, game.level().log.stream().filter(l -> l.startsWith("explosion") && l.contains("(none, 0 blocks")).count());
        assertTrue(told().contains("Explosion has no PP left!"), told());
        game.chat("/synchro config enableblockbreakingmoves true");
        press("move_1");
        // With block breaking back on, Brick Break removes one of the two stones.
        assertEquals(1, game.level().getBlocks().size());
    }

    @Test // Job: equipping a benched or teachable move swaps it in; an unteachable one is refused
    void equippingSwapsBenchedOrTeachableMovesOnly() {
        morph("charmander level=10 moves=scratch,growl,flamethrower,smokescreen");
        SynchroNetwork.sendToServer(new SynchroSwapMovePayload(2, "ember"));
        // By now Flamethrower has left slot 2 because Ember took its place, so this swap brings it
        // back into slot 0; the expected list holds it only once.
        SynchroNetwork.sendToServer(new SynchroSwapMovePayload(0, "flamethrower"));
        SynchroNetwork.sendToServer(new SynchroSwapMovePayload(1, "fireblast"));
        assertEquals(List.of("flamethrower", "growl", "ember", "smokescreen"),
                morphed().getMoveSet().getMoves().stream().map(Move::getName).toList());
        assertTrue(told().contains("Charmander can't learn Fire Blast."), told());
    }
}
