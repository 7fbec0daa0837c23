// Stand-in for Minecraft's net.minecraft.util.datafix.DataFixTypes (type only; no data fixing here).
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE }
