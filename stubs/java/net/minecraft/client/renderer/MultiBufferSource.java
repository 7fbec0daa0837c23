// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: instead of vertex buffers, BufferSource collects readable draw records.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {

	static void record(MultiBufferSource buffers, String line) {
		if (buffers instanceof BufferSource b) b.add(line);
	}

	class BufferSource implements MultiBufferSource {
		public final List<String> lines = new ArrayList<>();
		public int depth;

		public void add(String line) { lines.add("  ".repeat(depth) + line); }
	}
}
