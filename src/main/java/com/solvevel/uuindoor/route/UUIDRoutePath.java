/*
 * One leg of a computed route on one part and floor, with its length, action texts and polyline.
 */
package com.solvevel.uuindoor.route;

import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.util.List;

public class UUIDRoutePath {
	public int		route_id;
	public int		floor_id;
	public int		part_id;
	public int		distance;
	public String	action;
	public String	assistant_action;
	public int		guide_code;
	public List<UUIDPoint_C> polyline;
	public String getActionDesc(){
		if(action!=null)
		{
			// Prefers action over assistant_action: distance 20 with action X gives "20米后X"; null
			// when both are missing.
			return distance+"米后"+action;
		}else{				
			if(assistant_action!=null)
			{
				return distance+"米后"+assistant_action;
			}
		}
		return null;
	}
	public UUIDPoint_C getActionPoint(){
		return new UUIDPoint_C(polyline.get(polyline.size()-1).x, polyline.get(polyline.size()-1).y, polyline.get(polyline.size()-1).z);
	}
}
