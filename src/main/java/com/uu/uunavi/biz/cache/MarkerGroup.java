/*
 * Holds the favourite points one store query returned, together with a type value. FavoriteSyncer
 * reads only the list.
 */
package com.uu.uunavi.biz.cache;

import com.uu.uunavi.biz.model.ExtraInfo;

import java.util.ArrayList;

public class MarkerGroup {

	private int type;

	private ArrayList<ExtraInfo> markers;

	/**
	 * 设置收藏点栏目
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * 获取收藏点列表
	 */
	public ArrayList<ExtraInfo> getMarkers() {

		return markers;
	}

	/**
	 * 设置收藏点列表
	 * 
	 * @param markers
	 */
	public void setMarkers(ArrayList<ExtraInfo> markers) {
		this.markers = markers;
	}
}
