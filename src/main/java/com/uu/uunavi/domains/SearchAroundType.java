/*
 * Groups two empty inner classes, each needing a SearchAroundType instance to create.
 */
package com.uu.uunavi.domains;

/**
 * 周边搜索查询类别
 */
public class SearchAroundType {
	
	public class SearchAroundCommonType{
	}
	
	public class SearchAroundModuleType {
	}
	

}
