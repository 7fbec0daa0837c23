// Stand-in for Cobblemon's GeneralPlayerData (the starter flags).
package com.cobblemon.mod.common.api.storage.player;

import java.util.UUID;

public class GeneralPlayerData {
	private boolean starterPrompted, starterSelected;
	private UUID starterUUID;
	public void setStarterPrompted(boolean value) { starterPrompted = value; }
	public void setStarterSelected(boolean value) { starterSelected = value; }
	public void setStarterUUID(UUID value) { starterUUID = value; }
}
