/*
 * Static factories: the of overload, chosen by argument count, builds a TwoTuple or a ThreeTuple
 * with inferred types.
 */
package com.uu.common.util.tuple;

import java.io.Serializable;

/**
 * Tuple
 */
public class Tuple implements Serializable {

	public static <A, B> TwoTuple<A, B> of(A first, B second) {
		return new TwoTuple<>(first, second);
	}

	public static <A, B, C> ThreeTuple<A, B, C> of(A first, B second, C third) {
		return new ThreeTuple<>(first, second, third);
	}
}
