/*
 * A feature that adds only the number of the floor it belongs to.
 */
package com.solvevel.uuindoor.feature;

public class UUIDPoi extends UUIDFeature{
	public int floorNo;
}
