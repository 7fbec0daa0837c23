// Stand-in for Minecraft's net.minecraft.nbt.NbtIo (vanilla binary NBT, optionally gzip-compressed).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
	public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
		Files.createDirectories(path.toAbsolutePath().getParent());
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) { write(tag, out); }
	}

	public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
		// The accounter is ignored, so reads are never checked against a size or depth limit as in
		// the real class.
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) { return read(in); }
	}

	public static void write(CompoundTag tag, DataOutput out) throws IOException { writeAnyTag(tag, out); }

	public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
		out.writeByte(tag.getId());
		if (tag.getId() == Tag.TAG_END) return;
		out.writeUTF("");
		writePayload(tag, out);
	}

	public static CompoundTag read(DataInput in) throws IOException {
		if (readAnyTag(in) instanceof CompoundTag c) return c;
		throw new IOException("Root tag must be a named compound tag");
	}

	public static Tag readAnyTag(DataInput in) throws IOException {
		byte id = in.readByte();
		// An end id gives null here, where the real class returns EndTag.INSTANCE.
		if (id == Tag.TAG_END) return null;
		in.readUTF();
		return readPayload(id, in);
	}

	private static void writePayload(Tag t, DataOutput out) throws IOException {
		switch (t.getId()) {
			case Tag.TAG_BYTE -> out.writeByte(((NumericTag) t).getAsByte());
			case Tag.TAG_SHORT -> out.writeShort(((NumericTag) t).getAsShort());
			case Tag.TAG_INT -> out.writeInt(((NumericTag) t).getAsInt());
			case Tag.TAG_LONG -> out.writeLong(((NumericTag) t).getAsLong());
			case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) t).getAsFloat());
			case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) t).getAsDouble());
			case Tag.TAG_STRING -> out.writeUTF(t.getAsString());
			case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) t).getAsIntArray(); out.writeInt(a.length); for (int v : a) out.writeInt(v); }
			case Tag.TAG_LIST -> {
				ListTag l = (ListTag) t;
				out.writeByte(l.getElementType());
				out.writeInt(l.size());
				for (Tag e : l) writePayload(e, out);
			}
			case Tag.TAG_COMPOUND -> {
				CompoundTag c = (CompoundTag) t;
				for (String k : c.getAllKeys()) { Tag v = c.get(k); out.writeByte(v.getId()); out.writeUTF(k); writePayload(v, out); }
				out.writeByte(Tag.TAG_END);
			}
			// Byte and long arrays end here and throw, though the real class writes them.
			default -> throw new IOException("Unsupported tag type " + t.getId());
		}
	}

	private static Tag readPayload(byte id, DataInput in) throws IOException {
		switch (id) {
			case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
			case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
			case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
			case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
			case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
			case Tag.TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
			case Tag.TAG_LIST: {
				byte type = in.readByte();
				int n = in.readInt();
				ListTag l = new ListTag();
				for (int i = 0; i < n; i++) l.add(readPayload(type, in));
				return l;
			}
			case Tag.TAG_COMPOUND: {
				CompoundTag c = new CompoundTag();
				for (byte t; (t = in.readByte()) != Tag.TAG_END; ) { String k = in.readUTF(); c.put(k, readPayload(t, in)); }
				return c;
			}
			// Byte and long arrays end here and throw, though the real class reads them.
			default: throw new IOException("Unsupported tag type " + id);
		}
	}
}
