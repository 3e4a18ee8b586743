package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线推荐的结果集
 *
 */
public class SWalkRouteResult{
	//终点地址信息
	private String destPosAddr;
	
	//终点名信息
	private String destPosName;
	
	//路线简略信息
	private List routes;
	
	/**
	 * 获取 终点地址信息。
	 * @return	终点地址信息
	 */
	public String getDestPosAddr() {
		// These getters never return null. A missing address, name or route list is replaced by an
		// empty string or a new ArrayList and kept in the field.
		if (destPosAddr == null) {
			destPosAddr = new String();
		}
		return destPosAddr;
	}
	
	/**
	 * 获取 终点名信息。
	 * @return	终点名信息
	 */
	public String getDestPosName() {
		if (destPosName == null) {
			destPosName = new String();
		}
		return destPosName;
	}
	
	/**
	 * 获取 推荐路线集合。
	 * @return	推荐路线列表
	 */
	public List getRoutes() {
		if (routes == null) {
			routes = new ArrayList();
		}
		return routes;
	}
	
	/**
	 * 设置 终点地址信息。
	 * @param destPosAddr	终点地址信息
	 */
	public void setDestPosAddr(String destPosAddr) {
		this.destPosAddr = destPosAddr;
	}
	
	/**
	 * 设置 终点名信息。
	 * @param destPosName	终点名信息
	 */
	public void setDestPosName(String destPosName) {
		this.destPosName = destPosName;
	}
	
	/**
	 * 设置 推荐路线集合。
	 * @param routes	推荐路线列表
	 */
	public void setRoutes(List routes) {
		// Setting null here makes the next getRoutes() create a fresh empty list.
		this.routes = routes;
	}
	



}
