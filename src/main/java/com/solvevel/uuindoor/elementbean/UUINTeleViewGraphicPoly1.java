/*
 * Element adding only a short graphicID to the inherited points and id.
 */
package com.solvevel.uuindoor.elementbean;

public class UUINTeleViewGraphicPoly1 extends UUINTeleViewGraphicBase{
	public short graphicID;

}
