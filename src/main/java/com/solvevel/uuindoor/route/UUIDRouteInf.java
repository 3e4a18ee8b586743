/*
 * Result of one route calculation: endpoints, total distance and the ordered path legs that the
 * manager turns into guides and roads.
 */
package com.solvevel.uuindoor.route;

import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.util.List;

public class UUIDRouteInf{
	/**
	 * 规划起点
	 */
	public UUIDPoint_C	    origin;
	/**
	 * 规划终点
	 */
	public UUIDPoint_C	    destination;
	public int				distance;
	/**
	 * 经过的路线列表，结构UUIDRoutePath
	 */
	public List<UUIDRoutePath> paths;
}
