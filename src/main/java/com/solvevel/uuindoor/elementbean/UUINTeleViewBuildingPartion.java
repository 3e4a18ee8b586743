/*
 * Building partition node holding its floors and its descriptive strings with their sizes.
 * getFeature builds a UUIDBuildingPartition whose floors come, in list order, from each
 * UUINTeleViewFloor in bf_list, so setBf_list must run first. The resulting feature carries only
 * floors; no names or descriptions are copied into it. There are two floor lists: bf_list feeds
 * getFeature, while the public floor field is reached only through getFloor and setFloor.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDBuildingPartition;
import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.feature.UUIDFloor;
import com.solvevel.uuindoor.graphic.GraphicDataBase;

import java.util.ArrayList;
import java.util.List;

public class UUINTeleViewBuildingPartion extends UUIDMultiplePointGraphicBase {

	private String buildingPartionName;
	private int buildingPartionNameSize;
	private String buildingPartionDesc;
	private int buildingPartionDescSize;
	private int buildingFloorNum;
	/**
	 * getFeature reads this floor list; it is distinct from the public floor field.
	 */
	private List<UUINTeleViewFloor> bf_list;
	public List<UUINTeleViewFloor> floor;
	/**
	 * getName, setName, getDesc and setDesc use these fields, which are separate from
	 * buildingPartionName and buildingPartionDesc.
	 */
	public String name, desc;
	private List<List<GraphicDataBase>> floorGraphics = new ArrayList<List<GraphicDataBase>>();

	public String getName() {
		return name;
	}
	/**
	 * Returns null rather than the floorGraphics list, so callers must handle null.
	 */
	public List<List<GraphicDataBase>> getFloorGraphics(){
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public List<UUINTeleViewFloor> getFloor() {
		return floor;
	}

	public void setFloor(List<UUINTeleViewFloor> floor) {
		this.floor = floor;
	}
	public String getBuildingPartionName() {
		return buildingPartionName;
	}

	public void setBuildingPartionName(String buildingPartionName) {
		this.buildingPartionName = buildingPartionName;
	}

	public String getBuildingPartionDesc() {
		return buildingPartionDesc;
	}

	public void setBuildingPartionDesc(String buildingPartionDesc) {
		this.buildingPartionDesc = buildingPartionDesc;
	}

	public List<UUINTeleViewFloor> getBf_list() {
		return bf_list;
	}

	public void setBf_list(List<UUINTeleViewFloor> bf_list) {
		this.bf_list = bf_list;
	}

	public int getBuildingFloorNum() {
		return buildingFloorNum;
	}

	public void setBuildingFloorNum(int buildingFloorNum) {
		this.buildingFloorNum = buildingFloorNum;
	}

	public int getBuildingPartionNameSize() {
		return buildingPartionNameSize;
	}

	public void setBuildingPartionNameSize(int buildingPartionNameSize) {
		this.buildingPartionNameSize = buildingPartionNameSize;
	}

	public int getBuildingPartionDescSize() {
		return buildingPartionDescSize;
	}

	public void setBuildingPartionDescSize(int buildingPartionDescSize) {
		this.buildingPartionDescSize = buildingPartionDescSize;
	}
	
	@Override
	public UUIDFeature getFeature(){
		UUIDBuildingPartition partition = new UUIDBuildingPartition();
		// A null bf_list throws NullPointerException here; an empty one gives a partition with no
		// floors.
		for(UUINTeleViewFloor floor:this.bf_list){
			// The cast holds because UUINTeleViewFloor.getFeature always constructs a UUIDFloor.
			partition.floors.add((UUIDFloor) floor.getFeature());
		}
		return partition;
	}

}
