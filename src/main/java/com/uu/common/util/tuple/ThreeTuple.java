/*
 * Extends TwoTuple with a public final third value, fixed once in the constructor.
 */
package com.uu.common.util.tuple;

/**
 * Tuple of three elements.
 */
public class ThreeTuple<A, B, C> extends TwoTuple<A, B> {
    public final C	third;

    public ThreeTuple(A first, B second, C third) {
        super(first, second);
        this.third = third;
    }
}
