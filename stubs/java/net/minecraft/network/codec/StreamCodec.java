// Stand-in for Minecraft's net.minecraft.network.codec.StreamCodec (encode/decode pairs and their combinators).
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
	static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
		return new StreamCodec<>() {
			public V decode(B b) { return decoder.decode(b); }
			public void encode(B b, V v) { encoder.encode(b, v); }
		};
	}

	static <B, V> StreamCodec<B, V> unit(V value) {
		return of((b, v) -> { if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'"); }, b -> value);
	}

	default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> op) { return op.apply(this); }

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		return of((b, o) -> encode(b, from.apply(o)), b -> to.apply(decode(b)));
	}

	@SuppressWarnings("unchecked")

	static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> f) {
		return of((b, v) -> c1.encode(b, g1.apply(v)), b -> f.apply(c1.decode(b)));
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
													 java.util.function.BiFunction<T1, T2, C> f) {
		return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); }, b -> f.apply(c1.decode(b), c2.decode(b)));
	}

	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
														 StreamCodec<? super B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> f) {
		return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); },
				b -> { T1 a = c1.decode(b); T2 a2 = c2.decode(b); return f.apply(a, a2, c3.decode(b)); });
	}

	/**
	 * No four- or five-field composite exists here, unlike Minecraft, which has an overload for
	 * each count up to six.
	 */
	static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
																	 StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
																	 StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
																	 Function6<T1, T2, T3, T4, T5, T6, C> f) {
		return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); c4.encode(b, g4.apply(v)); c5.encode(b, g5.apply(v)); c6.encode(b, g6.apply(v)); },
				b -> { T1 a = c1.decode(b); T2 a2 = c2.decode(b); T3 a3 = c3.decode(b); T4 a4 = c4.decode(b); T5 a5 = c5.decode(b); return f.apply(a, a2, a3, a4, a5, c6.decode(b)); });
	}

	/**
	 * Function3 and Function6 are nested here; Minecraft takes them from DataFixerUpper's
	 * com.mojang.datafixers.util package.
	 */
	@FunctionalInterface interface CodecOperation<B, S, T> { StreamCodec<B, T> apply(StreamCodec<B, S> codec); }
	@FunctionalInterface interface Function3<A, B2, C, R> { R apply(A a, B2 b, C c); }
	@FunctionalInterface interface Function6<A, B2, C, D, E, F, R> { R apply(A a, B2 b, C c, D d, E e, F f); }
}
