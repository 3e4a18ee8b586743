package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行子路段信息（即导航路线段）
 *
 */
public class SWalkLinkInfo {
	//路段耗时
	private int costTime;
	
	//路段长度
	private int len;
	
	//路名信息
	private String roadName;
	
	//步行路段细节信息
	private List detailInfos;

	//导航编号
	private int guideCode;
	
	//导航方向
	private int guideDirect;
	
	/**
	 * 获取 路段耗时。
	 * @return	路段耗时
	 */
	public int getCostTime() {
		return costTime;
	}
	
	/**
	 * 获取 步行路线段细节信息
	 * @return	步行细节信息列表
	 */
	public List getDetailInfos() {
		// A missing detail list is replaced by a new empty ArrayList that is kept in the field.
		// Items a caller adds to the returned list therefore stay with this link.
		if (detailInfos == null) {
			detailInfos = new ArrayList();
		}
		return detailInfos;
	}


	/**
	 * 获取 导航编号。
	 * @return	导航编号
	 */
	public int getGuideCode() {
		return guideCode;
	}

	/**
	 * 获取 导航方向。
	 * @return	导航方向
	 */
	public int getGuideDirect() {
		return guideDirect;
	}

	/**
	 * 获取 路段长度。
	 * @return	路段长度
	 */
	public int getLen() {
		return len;
	}

	/**
	 * 获取 路名信息。
	 * @return	路名信息
	 */
	public String getRoadName() {
		// A null road name is returned as an empty string and stored, so callers never receive
		// null here.
		if (roadName == null) {
			roadName = new String();
		}
		return roadName;
	}


	/**
	 * 设置 路段耗时时间。
	 * @param costTime	路段耗时时间
	 */
	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}


	/**
	* 设置步行链路细节。
	* @param detailInfos	步行链路细节列表
	*/
	public void setDetailInfos(List detailInfos) {
			this.detailInfos = detailInfos;
	}

	/**
	 * 设置 导航编号。
	 * @param guideCode	导航编号
	 */
	public void setGuideCode(int guideCode) {
		this.guideCode = guideCode;
	}

	/**
	 * 设置 导航方向
	 * @param guideDirect	导航方向
	 */
	public void setGuideDirect(int guideDirect) {
		this.guideDirect = guideDirect;
	}

	/**
	 * 设置路段长度。
	 * @param len	路段长度
	 */
	public void setLen(int len) {
		this.len = len;
	}


	/**
	* 设置 路段名。
	* @param roadName	路段名
	*/
	public void setRoadName(String roadName) {
			this.roadName = roadName;
	}
}
