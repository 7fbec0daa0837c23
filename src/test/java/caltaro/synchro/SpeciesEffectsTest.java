/*
 * Checks the passives one species gives in the presence of another: a combat-only effect on a
 * hostile mob, pair counterparts, Wobbuffet striking back and damage scaled by a wild Pokémon's
 * level. It also covers custom lore rules added, refused, listed, applied and removed by command,
 * and reloaded from the JSON file. Each check ticks 20 times first, so the timed effect pass can
 * run.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import dev.architectury.platform.Platform;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class SpeciesEffectsTest extends GameTest {
    /**
     * Spawns a zombie three blocks from the player, close enough to count as a nearby combatant.
     */
    private Zombie zombie() {
        Zombie z = EntityType.ZOMBIE.create(game.level());
        z.moveTo(player().getX() + 3, player().getY(), player().getZ(), 0, 0);
        game.level().addFreshEntity(z);
        return z;
    }

    @Test // issue 5 job 1: passive only in combat, counterpart, a reaction not echoed back, level-scaled Pokémon damage
    void speciesPassivesReactionsAndCounterparts() {
        morph("gengar level=20");
        ServerPlayer alex = game.join("Alex");
        Zombie z = zombie();
        // With its AI off the zombie targets no one, so it is not in combat and the Gengar passive
        // must not slow it.
        z.setNoAi(true);
        game.tick(20);
        assertFalse(z.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        z.setNoAi(false); // it targets the nearest player
        game.tick(20);
        assertTrue(z.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        morph("plusle");
        game.chat("/synchro morph Alex minun");
        game.tick(20);
        assertTrue(player().hasEffect(MobEffects.REGENERATION));
        morph("wobbuffet level=10");
        game.chat("/synchro morph Alex wobbuffet");
        alex.attack(player());
        // Alex's unarmed hit costs the player 1 health, and Wobbuffet's strike back costs Alex
        // 1.5.
        assertEquals(19f, player().getHealth());
        assertEquals(18.5f, alex.getHealth());
        assertTrue(told().contains("Wobbuffet struck back!"), told());
        // Clearing the vanilla hurt cooldown keeps the next hit from being ignored right after
        // Alex's attack.
        player().invulnerableTime = 0;
        player().hurt(game.level().damageSources().mobAttack(game.spawn("pidgey level=40")), 1f);
        // A nominal 1 damage from a level 40 Pidgey takes health from 19 to 15, so the level
        // scaling makes it 4.
        assertEquals(15f, player().getHealth());
    }

    @Test // issue 8: a Tinkaton near a Corvisquire in combat gets Strength
    void tinkatonRivalsCorvisquire() {
        morph("tinkaton");
        game.join("Alex");
        game.chat("/synchro morph Alex corvisquire");
        zombie();
        game.tick(20);
        assertTrue(player().hasEffect(MobEffects.DAMAGE_BOOST));
    }

    @Test // issue 5 job 2: lore rules stored, listed, applied near their species only, refused, removed, reloaded
    void customLoreRules() throws Exception {
        Path file = Platform.getConfigFolder().resolve("cobblemon_synchro_machine_lore.json");
        // The listed rule shows amplifier 1 as "speed 2"; the line at 517 checks that the applied
        // amplifier is 1.
        game.chat("/synchro customlore add speed 1 pikachu plusle twoway:true id:duo");
        game.chat("/synchro customlore add nosuch 0 pikachu");
        game.chat("/synchro customlore add haste 0 pikachu id:duo");
        game.chat("/synchro customlore list");
        assertTrue(Files.readString(file).contains("\"duo\""));
        String t = told();
        assertTrue(t.contains("Unknown status effect: nosuch") && t.contains("A rule with id 'duo' already exists.")
                && t.contains("duo§r: pikachu + plusle → speed 2"), t);
        morph("pikachu");
        game.tick(20);
        // Alone, the Pikachu gets nothing, because the rule needs a Plusle nearby.
        assertFalse(player().hasEffect(MobEffects.MOVEMENT_SPEED));
        ServerPlayer alex = game.join("Alex");
        game.chat("/synchro morph Alex plusle");
        game.tick(20);
        assertEquals(1, player().getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        // twoway gives the Plusle player the effect as well.
        assertTrue(alex.hasEffect(MobEffects.MOVEMENT_SPEED));
        game.chat("/synchro customlore remove duo");
        assertFalse(Files.readString(file).contains("duo"));
        // The rewritten file holds one rule that names only Pikachu, which applies without any
        // partner after the reload.
        Files.writeString(file, "{\"rules\":[{\"id\":\"x\",\"effect\":\"haste\",\"species\":\"pikachu\"}]}");
        game.chat("/synchro customlore reload");
        game.tick(20);
        assertTrue(told().contains("Reloaded custom lore — §e1§r rule(s)."), told());
        assertTrue(player().hasEffect(MobEffects.DIG_SPEED));
    }
}
