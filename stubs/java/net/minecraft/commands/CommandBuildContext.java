// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext (registry lookups for argument types; none needed here).
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {}
