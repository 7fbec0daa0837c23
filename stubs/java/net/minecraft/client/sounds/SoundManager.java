// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: records each sound asked for instead of playing it.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	public final List<String> played = new ArrayList<>();

	public void play(SoundInstance sound) { played.add("sound " + sound); }

	public void playDelayed(SoundInstance sound, int delay) { played.add("sound " + sound + " after " + delay + " ticks"); }
}
