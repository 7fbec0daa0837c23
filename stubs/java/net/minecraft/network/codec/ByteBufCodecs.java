// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs (primitive, string, NBT and collection codecs).
package net.minecraft.network.codec;

import java.util.*;
import java.util.function.IntFunction;
import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
	StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
	StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
	StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
	/**
	 * No byte quota limits decoded tags, unlike the real TAG codec.
	 */
	StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
	StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> {
		if (t instanceof CompoundTag c) return c;
		// Throws IllegalStateException where the real codec throws netty's DecoderException.
		throw new IllegalStateException("Not a compound tag: " + t);
	}, c -> c);
	StreamCodec<ByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = TAG.map(t -> Optional.ofNullable((CompoundTag) t), o -> o.orElse(null));

	static StreamCodec<ByteBuf, String> stringUtf8(int max) { return StreamCodec.of((b, s) -> FriendlyByteBuf.writeUtf(b, s, max), b -> FriendlyByteBuf.readUtf(b, max)); }

	static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
		return StreamCodec.of((b, c) -> { FriendlyByteBuf.writeVarInt(b, c.size()); for (V v : c) codec.encode(b, v); }, b -> {
			int n = FriendlyByteBuf.readVarInt(b);
			C c = factory.apply(n);
			for (int i = 0; i < n; i++) c.add(codec.decode(b));
			return c;
		});
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return c -> collection(ArrayList::new, c); }

}
