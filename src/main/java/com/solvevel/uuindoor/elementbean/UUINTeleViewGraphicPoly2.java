/*
 * Element with a short grphicId and a list of pen-down/pen-up index pairs.
 */
package com.solvevel.uuindoor.elementbean;

import java.util.List;

public class UUINTeleViewGraphicPoly2 extends UUINTeleViewGraphicBase {
	public short grphicId;
	public List<UUINTeleViewPenInf> penUPInf;
}
