/*
 * List of favourite-point categories plus a version that has no getter. The constructor starts
 * with an empty list, which setTypes replaces.
 */
package com.uu.uunavi.biz.cache;

import java.util.ArrayList;

public class MarkerTypeList {

	private int version;
	private ArrayList<MarkerType> types;

	public MarkerTypeList() {
		types = new ArrayList<MarkerType>();
	}

	/**
	 * 
	 * 设置收藏点版本
	 * 
	 * @param version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public ArrayList<MarkerType> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<MarkerType> types) {
		this.types = types;
	}
}
