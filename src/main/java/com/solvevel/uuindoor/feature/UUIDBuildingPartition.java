/*
 * A feature that holds an initially empty, mutable list of floors.
 */
package com.solvevel.uuindoor.feature;

import java.util.ArrayList;
import java.util.List;

public class UUIDBuildingPartition extends UUIDFeature {
	public List<UUIDFloor> floors=new ArrayList<UUIDFloor>();
	
}
