// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: instead of vertex buffers, BufferSource collects readable draw records.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {

    /** Adds a draw record when the buffers are a recording BufferSource; any other buffers drop it. */
    static void record(MultiBufferSource buffers, String line) {
        if (buffers instanceof BufferSource b) b.add(line);
    }

    class BufferSource implements MultiBufferSource {
        /** Stand-in: every draw made into these buffers, one readable line each, in order. */
        public final List<String> lines = new ArrayList<>();
        /** Stand-in: nesting depth of entity renders, used to indent records. */
        public int depth;

        public void add(String line) { lines.add("  ".repeat(depth) + line); }
    }
}
