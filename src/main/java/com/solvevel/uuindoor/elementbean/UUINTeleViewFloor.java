/*
 * Floor node that owns its layers and turns them into drawable graphics. calGraphics walks bl_list
 * and uses each layer's graphic type code to build a polyline, point or polygon graphic from that
 * layer's elements. It then replaces graphicDataBases with the new list, so callers should read
 * graphicDataBases only after calGraphics has run. getFeature exposes the floor as a UUIDFloor
 * carrying its name, number and id.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.feature.UUIDFloor;
import com.solvevel.uuindoor.graphic.GraphicDataBase;
import com.solvevel.uuindoor.graphic.PointGraphicData;
import com.solvevel.uuindoor.graphic.Polygon4GraphicData;
import com.solvevel.uuindoor.graphic.PolylineGraphicData;

import java.util.ArrayList;
import java.util.List;

public class UUINTeleViewFloor extends UUIDMultiplePointGraphicBase {

	private int buildingFloorNO;
	private String buildingFloorDesc;
	private int buildingFloorDescSize;
	private String buildingFloorName;
	private int buildingFloorNameSize;
	private int buildingLayerNum;
	private List<UUINTeleViewLayer> bl_list;
	/**
	 * Separate from graphicDataBases; nothing in this class assigns it.
	 */
	public List<GraphicDataBase>graphics;
	
	/**
	 * Starts empty and is replaced whole by calGraphics rather than appended to, so repeated calls
	 * do not pile up graphics.
	 */
	public List<GraphicDataBase>graphicDataBases = new ArrayList<GraphicDataBase>();
	public int getBuildingFloorNO() {
		return buildingFloorNO;
	}

	public void setBuildingFloorNO(int buildingFloorNO) {
		this.buildingFloorNO = buildingFloorNO;
	}

	public String getBuildingFloorDesc() {
		return buildingFloorDesc;
	}

	public void setBuildingFloorDesc(String buildingFloorDesc) {
		this.buildingFloorDesc = buildingFloorDesc;
	}

	public String getBuildingFloorName() {
		return buildingFloorName;
	}

	public void setBuildingFloorName(String buildingFloorName) {
		this.buildingFloorName = buildingFloorName;
	}

	

	public int getBuildingLayerNum() {
		return buildingLayerNum;
	}

	public void setBuildingLayerNum(int buildingLayerNum) {
		this.buildingLayerNum = buildingLayerNum;
	}

	public List<UUINTeleViewLayer> getBl_list() {
		return bl_list;
	}

	public void setBl_list(List<UUINTeleViewLayer> bl_list) {
		this.bl_list = bl_list;
	}

	public int getBuildingFloorDescSize() {
		return buildingFloorDescSize;
	}

	public void setBuildingFloorDescSize(int buildingFloorDescSize) {
		this.buildingFloorDescSize = buildingFloorDescSize;
	}

	public int getBuildingFloorNameSize() {
		return buildingFloorNameSize;
	}

	public void setBuildingFloorNameSize(int buildingFloorNameSize) {
		this.buildingFloorNameSize = buildingFloorNameSize;
	}
	
	/**
	 * Only the floor name, floor number and inherited id are copied; descriptions and layers are
	 * left out.
	 */
	@Override
	public UUIDFeature getFeature(){
		UUIDFloor floor = new UUIDFloor();
		floor.floorName = buildingFloorName;
		floor.floorNO= buildingFloorNO;
		floor.id = id;
		return floor;
	}

/**
 * setBl_list must have run first, since a null layer list fails at the loop. Each layer with a
 * known type adds one graphic, in layer order. For example, layers with types 4, 7 and 21 yield a
 * polygon graphic and then a point graphic; type 7 is skipped because the switch has no default.
 */
public void calGraphics(){
	List<GraphicDataBase> ret = new ArrayList<GraphicDataBase>();
	for(UUINTeleViewLayer layer:getBl_list()){
		// graphic type codes: 11 polyline, 21 point, 4 polygon
		switch(layer.getGraphicType()){
		case 11:
			PolylineGraphicData polylineGraphicData = new PolylineGraphicData();
			polylineGraphicData.elementType = layer.getElementType();
			// Each builder gets the layer's whole element list and 1.0f as its second argument,
			// after elementType is copied from the layer.
			polylineGraphicData.makeGraphicData(layer.getGb_list(), 1.0f);
			ret.add(polylineGraphicData);
			break;
		case 21:
			PointGraphicData pointGraphicData = new PointGraphicData();
			pointGraphicData.elementType = layer.getElementType();
			pointGraphicData.makeGraphicData(layer.getGb_list(), 1.0f);
			ret.add(pointGraphicData);
			break;
		case 4:
			Polygon4GraphicData polygon4GraphicData = new Polygon4GraphicData();
			polygon4GraphicData.elementType = layer.getElementType();
			polygon4GraphicData.makeGraphicData(layer.getGb_list(), 1.0f);
			ret.add(polygon4GraphicData);
			break;
		}
	}
	// The field is switched only after the whole list is built.
	graphicDataBases = ret;
}
}
