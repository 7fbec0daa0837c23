package caltaro.synchro.neoforge;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import net.neoforged.fml.common.Mod;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.CobblemonSynchroMachineClient;

/** NeoForge entry point: starts the common mod, and on a client also the client side. */
@Mod(CobblemonSynchroMachine.MOD_ID)
public class CobblemonSynchroMachineNeoForge {
    public CobblemonSynchroMachineNeoForge() {
        CobblemonSynchroMachine.init();
        // Client classes are only touched on the client; a dedicated server never loads them.
        if (Platform.getEnvironment() == Env.CLIENT) CobblemonSynchroMachineClient.init();
    }
}
