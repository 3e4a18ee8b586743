/*
 * Input for an address lookup: the point to resolve and a type-filter flag. The flag starts false
 * and only clearTypeFilter changes it here.
 */
package com.uu.search.addr;

import com.uu.common.geometry.bean.GeoPoint;

public class AddrRequire {
	
	private boolean typeFiltered = false;
	
	private GeoPoint point;
	
	/**
	 * 获取点
	 * @return
	 */
	public final GeoPoint getPoint()
	{
		return this.point;
	}
	/**
	 * 设置点
	 * @param point
	 */
	public final void setPoint(GeoPoint point)
	{
		this.point = point;
	}
	/**
	 * 检查类型是否过滤
	 * @return
	 */
	public final boolean isTypeFiltered() {
		return this.typeFiltered;
	}
	/**
	 * 清除类型过滤
	 */
	public final void clearTypeFilter() {
		this.typeFiltered = false;
	}

}
