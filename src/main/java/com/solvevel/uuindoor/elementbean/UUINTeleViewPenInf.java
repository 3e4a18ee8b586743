/*
 * Pair of int indices, penDownIndex and penUpIndex, kept in UUINTeleViewGraphicPoly2's penUPInf
 * list.
 */
package com.solvevel.uuindoor.elementbean;

public class UUINTeleViewPenInf {
	public int penDownIndex;
	public int penUpIndex;
}
