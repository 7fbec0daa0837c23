package caltaro.synchro.client.render;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Lets a morph show what its player holds: for the length of one dummy render the player's main-
 * and off-hand items are put on the dummy, then the dummy gets its own items back.
 */
public final class SynchroMorphedHeldItemRenderer {

    /** The dummy's own hand items while it wears the player's; weak so dropped dummies go away. */
    private static final Map<PokemonEntity, ItemStack[]> SAVED = new WeakHashMap<>();

    private SynchroMorphedHeldItemRenderer() {}

    public static void beforeRender(AbstractClientPlayer player, PokemonEntity dummy) {
        SAVED.put(dummy, new ItemStack[] {
                dummy.getItemBySlot(EquipmentSlot.MAINHAND), dummy.getItemBySlot(EquipmentSlot.OFFHAND)});
        dummy.setItemSlot(EquipmentSlot.MAINHAND, player.getMainHandItem());
        dummy.setItemSlot(EquipmentSlot.OFFHAND, player.getOffhandItem());
    }

    public static void afterRender(PokemonEntity dummy) {
        ItemStack[] own = SAVED.remove(dummy);
        if (own == null) return;
        dummy.setItemSlot(EquipmentSlot.MAINHAND, own[0]);
        dummy.setItemSlot(EquipmentSlot.OFFHAND, own[1]);
    }
}
