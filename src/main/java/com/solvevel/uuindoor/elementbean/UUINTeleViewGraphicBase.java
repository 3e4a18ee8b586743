/*
 * Empty subclass serving as common parent of the UUINTeleViewGraphicPoint1 and Poly element
 * classes.
 */
package com.solvevel.uuindoor.elementbean;

public class UUINTeleViewGraphicBase extends  UUIDMultiplePointGraphicBase{


}
