/*
 * Extends ThreeTuple without adding a fourth field; its protected constructor sets all three
 * inherited values to null.
 */
package com.uu.common.util.tuple;

public class FourTuple<A, B, C, D> extends ThreeTuple<A, B, C> {

    protected FourTuple() {
        super(null, null, null);
    }
}
