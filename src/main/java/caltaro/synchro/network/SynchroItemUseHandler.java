package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Type food preferences: with {@code typeFoodPreferences}, a morphed player who eats a food that
 * suits its morph's primary type is healed a little (one heart) as it starts eating.
 */
public class SynchroItemUseHandler {

    /** A short table: the foods each type likes. */
    private static final Map<String, Set<Item>> LIKED_FOODS = Map.of(
            "normal", Set.of(Items.BREAD),
            "fire", Set.of(Items.COOKED_BEEF, Items.COOKED_PORKCHOP),
            "water", Set.of(Items.COD, Items.SALMON),
            "electric", Set.of(Items.GLOW_BERRIES),
            "grass", Set.of(Items.APPLE, Items.CARROT),
            "bug", Set.of(Items.SWEET_BERRIES),
            "poison", Set.of(Items.SPIDER_EYE),
            "ghost", Set.of(Items.ROTTEN_FLESH),
            "fairy", Set.of(Items.COOKIE));

    public static void register() {
        InteractionEvent.RIGHT_CLICK_ITEM.register(SynchroItemUseHandler::onUse);
    }

    private static CompoundEventResult<ItemStack> onUse(Player player, InteractionHand hand) {
        // A full player does not eat, so it is not healed either.
        if (!SynchroConfig.get().typeFoodPreferences || !(player instanceof ServerPlayer sp) || !sp.canEat(false)) {
            return CompoundEventResult.pass();
        }
        ItemStack food = sp.getItemInHand(hand);
        Pokemon morph = SynchroPassiveEffects.morphOf(sp);
        if (morph != null && LIKED_FOODS.getOrDefault(morph.getPrimaryType().getName().toLowerCase(Locale.ROOT), Set.of())
                .contains(food.getItem())) {
            sp.heal(2.0f);
            sp.displayClientMessage(Component.literal(morph.getSpecies().getName() + " loves ")
                    .append(food.getHoverName()).append("!"), true);
        }
        return CompoundEventResult.pass();
    }
}
