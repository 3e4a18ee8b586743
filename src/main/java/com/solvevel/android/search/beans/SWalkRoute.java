package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 完整的2点间步行线路（即Link组合）
 *
 */
public class SWalkRoute {
	
	//路段导航列表
	private List walkLinkInfos;
	
	//具体路段信息
	private List detailInfoList;
	
	//路段经纬度构成的Pos坐标点列表
	private List posList;
	
	/**
	 * 获取具体路段信息列表
	 * @return	子路段信息列表
	 */
	public List getDetailInfoList() {
		// Each list getter in this class creates and stores an empty ArrayList when its field is
		// null, so callers can add to the result directly. Passing null to a setter restores that
		// behaviour.
		if (detailInfoList == null) {
			detailInfoList = new ArrayList();
		}
		return detailInfoList;
	}
	
	/**
	 * 获取路线经纬度信息构成的点坐标列表。
	 * 
	 * @return 路线经纬度信息点坐标列表。
	 */
	public List getPosList() {
		if (posList == null) {
			posList = new ArrayList();
		}
		return posList;
	}


	/**
	 * 获取完整的步行信息列表。
	 * @return	完整的步行路段信息列表。
	 */
	public List getWalkLinkInfos() {
		if (walkLinkInfos == null) {
			walkLinkInfos = new ArrayList();
		}
		return walkLinkInfos;
	}

	/**
	 * 设置具体路段信息列表
	 * @param detailInfoList	具体路段信息列表
	 */
	public void setDetailInfoList(List detailInfoList) {
		this.detailInfoList = detailInfoList;
	}


	/**
	 * 设置规划线路经纬度信息点列表。
	 * @param posList  规划线路经纬度信息点坐标列表
	 */
	public void setPosList(List posList) {
			this.posList = posList;
	}


	/**
	 * 设置完整的步行路段信息 。
	 * @param walkLinkInfos	步行路段信息列表。
	 */
	public void setWalkLinkInfos(List walkLinkInfos) {
		this.walkLinkInfos = walkLinkInfos;
	}
}
