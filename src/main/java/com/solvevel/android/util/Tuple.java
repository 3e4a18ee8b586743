/*
 * Factory methods that bundle two or three values into a single return object. ThreeTuple extends
 * TwoTuple, so it can be passed wherever a two-value tuple is expected, and all fields are final
 * once built.
 */
package com.solvevel.android.util;

/**
 * 元组：把两个或三个值作为一个返回值带回
 */
public class Tuple {

	public static <A, B> TwoTuple<A, B> tuple(A first, B second) {
		return new TwoTuple<A, B>(first, second);
	}

	public static <A, B, C> ThreeTuple<A, B, C> tuple(A first, B second, C third) {
		return new ThreeTuple<A, B, C>(first, second, third);
	}

	public static class TwoTuple<A, B> {
		public final A first;
		public final B second;

		public TwoTuple(A first, B second) {
			this.first = first;
			this.second = second;
		}
	}

	public static class ThreeTuple<A, B, C> extends TwoTuple<A, B> {
		public final C third;

		public ThreeTuple(A first, B second, C third) {
			super(first, second);
			this.third = third;
		}
	}
}
