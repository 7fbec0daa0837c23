// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (netty buffer view plus VarInt/UTF/NBT/UUID helpers).
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import io.netty.buffer.*;
import net.minecraft.nbt.*;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }

	public static int readVarInt(ByteBuf buf) {
		int value = 0, shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (b & 0x7F) << shift;
			shift += 7;
			if (shift > 35) throw new RuntimeException("VarInt too big");
		} while ((b & 0x80) != 0);
		return value;
	}

	public static ByteBuf writeVarInt(ByteBuf buf, int value) {
		while ((value & ~0x7F) != 0) { buf.writeByte(value & 0x7F | 0x80); value >>>= 7; }
		return buf.writeByte(value);
	}

	public static String readUtf(ByteBuf buf, int maxLength) {
		int n = readVarInt(buf);
		if (n > maxLength * 3) throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
		// The decoded string's length is not checked against maxLength, unlike the real class.
		String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
		buf.skipBytes(n);
		return s;
	}

	public static void writeUtf(ByteBuf buf, CharSequence s, int maxLength) {
		if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.toString().getBytes(StandardCharsets.UTF_8);
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}

	public static void writeNbt(ByteBuf buf, Tag tag) {
		try {
			if (tag == null) buf.writeByte(Tag.TAG_END);
			else NbtIo.writeAnyTag(tag, new ByteBufOutputStream(buf));
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public static Tag readNbt(ByteBuf buf) {
		try { return NbtIo.readAnyTag(new ByteBufInputStream(buf)); } catch (IOException e) { throw new UncheckedIOException(e); }
	}

}
