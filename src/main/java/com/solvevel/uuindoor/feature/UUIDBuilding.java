/*
 * Holds a building's default partition number, English name and list of partitions, on top of the
 * shared feature fields.
 */
package com.solvevel.uuindoor.feature;

import java.util.ArrayList;
import java.util.List;

public class UUIDBuilding extends UUIDFeature {
	public int defaultPartitionNo;
	public String nameEN;
	public List<UUIDBuildingPartition>buildingPartitions = new ArrayList<UUIDBuildingPartition>();
	
	public UUIDBuilding getBuildingInf(){
		return null;
	}
}
