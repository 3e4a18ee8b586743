/*
 * A serializable pair whose public final first and second references are fixed at construction.
 */
package com.uu.common.util.tuple;

import java.io.Serializable;

/**
 * Tuple of two elements.
 */
public class TwoTuple<A, B> implements Serializable {
    public final A	first;
	public final B	second;

	public TwoTuple(A first, B second) {
		this.first = first;
		this.second = second;
	}
}
