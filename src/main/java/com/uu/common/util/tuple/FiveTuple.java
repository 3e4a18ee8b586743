/*
 * Declares no members of its own beyond those inherited from FourTuple.
 */
package com.uu.common.util.tuple;

public class FiveTuple<A, B, C, D, E> extends FourTuple<A, B, C, D> {
}
