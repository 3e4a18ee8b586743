/*
 * Groups three empty inner classes, each needing a RouteType instance to create.
 */
package com.uu.uunavi.domains;

/**
 * 路线相关参数
 * 
 */
public class RouteType {
	
	public class RG_CalcModel {
	}
	
	public class RG_CalcDistance {
	}
	
	public class RG_BusWalkRoadType {
	}

}
