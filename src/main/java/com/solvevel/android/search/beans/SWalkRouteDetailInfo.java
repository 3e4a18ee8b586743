package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**		
 * 步行路段的描述信息
 * <p>步行路段导航信息的描述，引导类型、位置信息</p> 
 *
 */
public class SWalkRouteDetailInfo {
	//步行路段描述信息
	private String detailStr;
	
	//导航编号
	private int guideCode;
	
	//导航方向
	private int direct;
	
	//位置信息
	private GeoPoint pos;

	//导航类型
	private int takeType;
	
	/**
	 * 获取 步行路段描述信息。
	 * @return	步行路段描述信息
	 */
	public String getDetailStr() {
		// A null description is returned as an empty string, not null.
		if (detailStr == null) {
			detailStr = new String();
		}
		return detailStr;
	}

	/**
	 * 获取 导航方向信息。
	 * @return  导航方向
	 */
	public int getDirect() {
		return direct;
	}

	/**
	 * 获取 导航编号。
	 * @return int
	 */
	public int getGuideCode() {
		return guideCode;
	}

	/**
	 * 获取 导航点坐标。
	 * @return GeoPoint 导航点坐标
	 */
	public GeoPoint getPos() {
		// A missing position is replaced by a GeoPoint built from (0, 0) and stored, so this never
		// returns null. Callers cannot tell it apart from a point set at those coordinates.
		if (pos == null) {
			pos = new GeoPoint(0, 0);
		}
		return pos;
	}

	/**
	 * 获取 步行导航类型
	 * @return 步行导航类型
	 */
	public int getTakeType() {
		return takeType;
	}

	/**
	 * 设置 步行路段导航信息描述。
	 * @param detailStr	步行路段描述
	 */
	public void setDetailStr(String detailStr) {
		this.detailStr = detailStr;
	}

	/**
	 * 设置 导航方向。
	 * @param direct	路段导航方向
	 */
	public void setDirect(int direct) {
		this.direct = direct;
	}

	/**
	 * 设置 导航编号。
	 * @param guideCode	导航编号
	 */
	public void setGuideCode(int guideCode) {
		this.guideCode = guideCode;
	}

	/**
	 * 设置 导航点坐标。
	 * @param pos	导航点坐标信息
	 */
	public void setPos(GeoPoint pos) {
		this.pos = pos;
	}

	/**
	 * 设置 步行导航类型
	 * @param takeType	导航类型
	 */
	public void setTakeType(int takeType) {
		this.takeType = takeType;
	}
}
