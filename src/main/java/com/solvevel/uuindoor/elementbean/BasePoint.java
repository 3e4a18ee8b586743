/*
 * Mutable float x,y pair; the constructor just copies both values into the public fields.
 */
package com.solvevel.uuindoor.elementbean;

public class BasePoint {
	public float x;
	public float y;

	public BasePoint(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}
}
