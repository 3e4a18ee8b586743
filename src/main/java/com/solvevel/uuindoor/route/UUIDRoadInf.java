/*
 * Consecutive route points on one part and floor, built by merging adjacent path legs in
 * getRouteList.
 */
package com.solvevel.uuindoor.route;

import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.util.List;

public class UUIDRoadInf{
	/**
	 * 所属楼座id
	 */
	public int 		   part_id;
	/**
	 * 所属楼层id
	 */
	public int 		   floor_id;
	/**
	 * 道路结点列表，构成折线
	 */
    public List<UUIDPoint_C> pointList;

}
