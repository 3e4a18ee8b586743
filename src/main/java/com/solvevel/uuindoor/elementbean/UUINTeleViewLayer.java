/*
 * One layer of a floor: a layer number, element and graphic type codes, a stored count, and its
 * element list. UUINTeleViewFloor.calGraphics switches on the graphic type (11, 21 or 4) and
 * passes the element type and this list to the matching graphic builder. getAllFeature returns
 * null here.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDFeature;

import java.util.List;

public class UUINTeleViewLayer {
	public int layerNO;
	private int elementType;
	/**
	 * This field is public as well as exposed through getGraphicType and setGraphicType, and both
	 * routes reach the same value.
	 */
	public int graphicType;
	/**
	 * This stored count is not tied to gb_list's size by anything here.
	 */
	private int graphicNum;
	private List<UUIDMultiplePointGraphicBase> gb_list;

	
	public List<UUIDFeature> getAllFeature() {
		return null;
	}

	public int getLayerNO() {
		return layerNO;
	}

	public void setLayerNO(int layerNO) {
		this.layerNO = layerNO;
	}

	public int getElementType() {
		return elementType;
	}

	public void setElementType(int elementType) {
		this.elementType = elementType;
	}

	public int getGraphicType() {
		return graphicType;
	}

	public void setGraphicType(int graphicType) {
		this.graphicType = graphicType;
	}

	public int getGraphicNum() {
		return graphicNum;
	}

	public void setGraphicNum(int graphicNum) {
		this.graphicNum = graphicNum;
	}

	public List<UUIDMultiplePointGraphicBase> getGb_list() {
		return gb_list;
	}

	public void setGb_list(List<UUIDMultiplePointGraphicBase> gb_list) {
		this.gb_list = gb_list;
	}

}
