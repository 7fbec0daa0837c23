// Stand-in for Cobblemon's CobblemonConfig (only the defaults callers read).
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
	public float getDefaultFleeDistance() { return 32f; }
}
