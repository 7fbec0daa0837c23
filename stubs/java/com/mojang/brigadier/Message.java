// Stand-in for Mojang's Brigadier Message: text of an error (Minecraft's Component implements it).
package com.mojang.brigadier;

public interface Message {
	String getString();
}
