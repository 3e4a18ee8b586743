/*
 * Building node in the element tree, holding name, description and partition data with their
 * sizes, plus bounds and a base point. getFeature builds a UUIDBuilding by copying the public name
 * field into nameEN. It then converts each entry of bp_list through
 * UUINTeleViewBuildingPartion.getFeature, so one call turns the whole tree below into features.
 * buildingName and buildPartitions are separate fields that getFeature does not read.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDBuilding;
import com.solvevel.uuindoor.feature.UUIDBuildingPartition;
import com.solvevel.uuindoor.util.Rect;

import java.util.List;

public class UUINTeleViewBuilding extends UUIDMultiplePointGraphicBase {
	public int buildingId;
	private int allSize;
	private int buildingPartionCountNum;
	private byte[] notes;
	public int notesSize;
	private int buildingDescSize;
	private int buildingNameSize;
	private String buildingDesc;
	private String buildingName;

	public Rect bounds;
	public BasePoint basePoint;
	public int getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

	public int getAllSize() {
		return allSize;
	}

	public void setAllSize(int allSize) {
		this.allSize = allSize;
	}

	public int getBuildingPartionCountNum() {
		return buildingPartionCountNum;
	}

	public void setBuildingPartionCountNum(int buildingPartionCountNum) {
		this.buildingPartionCountNum = buildingPartionCountNum;
	}

	public byte[] getNotes() {
		return notes;
	}

	public void setNotes(byte[] notes) {
		this.notes = notes;
	}

	public int getNotesSize() {
		return notesSize;
	}

	public void setNotesSize(int notesSize) {
		this.notesSize = notesSize;
	}

	public int getBuildingDescSize() {
		return buildingDescSize;
	}

	public void setBuildingDescSize(int buildingDescSize) {
		this.buildingDescSize = buildingDescSize;
	}

	public int getBuildingNameSize() {
		return buildingNameSize;
	}

	public void setBuildingNameSize(int buildingNameSize) {
		this.buildingNameSize = buildingNameSize;
	}

	public String getBuildingDesc() {
		return buildingDesc;
	}

	public void setBuildingDesc(String buildingDesc) {
		this.buildingDesc = buildingDesc;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public List<UUINTeleViewBuildingPartion> getBp_list() {
		return bp_list;
	}

	public void setBp_list(List<UUINTeleViewBuildingPartion> bp_list) {
		this.bp_list = bp_list;
	}

	/**
	 * getFeature reads this partition list, which must be set through setBp_list first because the
	 * loop dereferences it.
	 */
	private List<UUINTeleViewBuildingPartion> bp_list;
	
	/**
	 * The public name is the value copied into nameEN, independent of buildingName set via
	 * setBuildingName.
	 */
	public String name, desc;
	public List<UUINTeleViewBuildingPartion> buildPartitions;
	
	@Override
	public UUIDBuilding getFeature() {
		UUIDBuilding building = new UUIDBuilding();
		building.nameEN = name;
		// Partitions are appended in list order; an empty list yields a building with no
		// partitions.
		for(UUINTeleViewBuildingPartion partion:bp_list){
			// The cast holds for this partition class because its getFeature always constructs a
			// UUIDBuildingPartition.
			building.buildingPartitions.add((UUIDBuildingPartition) partion.getFeature());
		}
		return building;
	}
}
