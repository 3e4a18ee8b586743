/*
 * Holds a road search result: a total count and a list of SRoadInfo. They are set independently,
 * so totalCnt need not equal the list size.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 查询道路搜索返回的结果集
 */
public class RoadSearchRslt {
	private int        totalCnt;   //   返回的总个数    
	private List<SRoadInfo> roadInfos;  //	返回的数据结构体数组   
	
	public int getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	public List<SRoadInfo> getRoadInfos() {
		return roadInfos;
	}
	public void setRoadInfos(List<SRoadInfo> roadInfos) {
		this.roadInfos = roadInfos;
	}
}
