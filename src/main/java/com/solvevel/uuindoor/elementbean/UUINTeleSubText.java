/*
 * One text fragment and its drawn size; UUINTeleViewGraphicPoint1 joins fragments' str values into
 * a name.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.util.Size;

public class UUINTeleSubText{
	public String str;
	public Size textDrawSize;
}
