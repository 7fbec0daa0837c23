/*
 * Entry point for the mod's common setup. It declares a player-category boolean game rule, a
 * deferred item registry holding one unstackable machine item, and a deferred creative-tab
 * registry whose tab shows that item. Nothing is registered until init() runs. init() pushes both
 * registers, loads the configs, then registers attachments, network handlers, battle and compat
 * modules, and a command callback, in that order.
 */
package caltaro.synchro;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import caltaro.synchro.command.SynchroCommands;
import caltaro.synchro.item.SynchroMachineItem;
import caltaro.synchro.network.SynchroDetransformHandler;
import caltaro.synchro.network.SynchroEmoteHandler;
import caltaro.synchro.network.SynchroEmotionHandler;
import caltaro.synchro.network.SynchroEvolveHandler;
import caltaro.synchro.network.SynchroHazards;
import caltaro.synchro.network.SynchroHealHandler;
import caltaro.synchro.network.SynchroItemUseHandler;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroOpenMenuHandler;
import caltaro.synchro.network.SynchroProjectiles;
import caltaro.synchro.network.SynchroQuirkHandler;
import caltaro.synchro.network.SynchroSetCosmeticHandler;
import caltaro.synchro.network.SynchroSetMarkHandler;
import caltaro.synchro.network.SynchroStarterHandler;
import caltaro.synchro.network.SynchroStatusTint;
import caltaro.synchro.network.SynchroSwapMoveHandler;
import caltaro.synchro.network.SynchroTeamHandler;
import caltaro.synchro.network.SynchroToggleMorphHandler;
import caltaro.synchro.network.SynchroTransformHandler;
import caltaro.synchro.network.SynchroTwoTurn;

public class CobblemonSynchroMachine {
    public static final String MOD_ID = "cobblemon_synchro_machine";
    /**
     * Shared logger that other classes, such as SynchroAlphaCompat, write through under the mod
     * id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** GameRule "synchroStartAsPokemon" (player category, off by default). */
    public static final GameRules.Key<GameRules.BooleanValue> START_AS_POKEMON =
        GameRules.register("synchroStartAsPokemon", GameRules.Category.PLAYER,
            GameRules.BooleanValue.create(false));

    /** Returns true if this player's server world has synchroStartAsPokemon enabled. */
    public static boolean isStartAsPokemon(ServerPlayer player) {
        // A player with no server attached yields null here, and the method then answers false,
        // the same as the rule's default.
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        // The rule is read from the live game rules on every call, so a /gamerule change takes
        // effect without a restart.
        return server.getGameRules().getRule(START_AS_POKEMON).get();
    }

    /**
     * Entries added to this register are held until ITEMS.register() is called in init().
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(MOD_ID, Registries.ITEM);

    /**
     * The lambda delays building the item until the registry fires. stacksTo(1) limits each stack
     * to a single machine.
     */
    public static final RegistrySupplier<Item> SYNCHRO_MACHINE = ITEMS.register(
        "synchro_machine",
        () -> new SynchroMachineItem(new Item.Properties().stacksTo(1))
    );

    public static final DeferredRegister<CreativeModeTab> ITEM_GROUPS =
            DeferredRegister.create(MOD_ID, Registries.CREATIVE_MODE_TAB);

        /**
         * The icon and display lambdas call SYNCHRO_MACHINE.get() only when the tab is built or
         * shown. They therefore need the item register to have fired first.
         */
        public static final RegistrySupplier<CreativeModeTab> SYNCHRO_TAB = ITEM_GROUPS.register(
            "synchro_tab",
            () -> CreativeTabRegistry.create(builder ->
                builder.title(Component.literal("Synchro Machine"))
                    .icon(() -> new ItemStack(SYNCHRO_MACHINE.get()))
                    .displayItems((displayContext, entries) -> {
                        // The tab lists exactly one entry, the machine item.
                        entries.accept(SYNCHRO_MACHINE.get());
                    })
            )
        );

    public static void init() {
        LOGGER.info("Booting up the Synchro Machine!");
        // Both deferred registers must be pushed here. Without these two calls, neither the item
        // nor the tab would be created.
        ITEMS.register();
        ITEM_GROUPS.register();

        // Boot Configs & Data
        SynchroConfig.load();
        SynchroStarterConfig.load();
        SynchroLoreConfig.load();

        SynchroAttachments.register();

        SynchroMoveHandler.register();
        SynchroProjectiles.register();
        SynchroHazards.register();
        SynchroTwoTurn.register();
        SynchroStatusTint.register();
        SynchroSwapMoveHandler.register();
        SynchroHealHandler.register();
        SynchroTeamHandler.register();
        SynchroOpenMenuHandler.register();
        SynchroDetransformHandler.register();
        SynchroTransformHandler.register();
        SynchroEvolveHandler.register();
        SynchroToggleMorphHandler.register();
        SynchroEmoteHandler.register();
        SynchroSetMarkHandler.register();
        SynchroSetCosmeticHandler.register();
        SynchroQuirkHandler.register();
        SynchroEmotionHandler.register();
        SynchroPassiveEffects.register();
        SynchroItemUseHandler.register();
        SynchroSleepHeal.register();
        // The XP config is loaded right before the battle XP listener that follows it.
        SynchroXpConfig.load();
        SynchroXpBattleListener.register();
        SynchroBattleManager.register();
        // Entity interactions are routed to SynchroBattleManager.onInteractEntity, separately from
        // that class's own register() call.
        InteractionEvent.INTERACT_ENTITY.register(SynchroBattleManager::onInteractEntity);
        SynchroStarterHandler.register();
        SynchroFlock.register();
        SynchroMegaCompat.register();
        SynchroFightOrFlightCompat.register();
        // SynchroAlphaCompat.register() first looks up Pokemon#isAlpha by reflection. Only if the
        // lookup succeeds does it hook the tick and quit events; otherwise it just logs and leaves
        // the integration off.
        SynchroAlphaCompat.register();
        // The callback runs each time commands are registered. It adds both the main commands and
        // the move dex commands to the same dispatcher it receives.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> {
            SynchroCommands.register(dispatcher);
            SynchroCommands.registerMoveDex(dispatcher);
        });
    }
}
