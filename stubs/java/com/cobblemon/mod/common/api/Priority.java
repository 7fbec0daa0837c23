// Stand-in for Cobblemon's Priority (event subscription order).
package com.cobblemon.mod.common.api;

public enum Priority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
