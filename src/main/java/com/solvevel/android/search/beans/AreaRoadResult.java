/*
 * Pairs a total count with a raw List of road entries. The count is stored separately and is not
 * derived from the list's size.
 */
package com.solvevel.android.search.beans;

import java.util.List;

public class AreaRoadResult
{
	private int totalCnt;
	private List roadInfos;

	public List getRoadInfos()
	{
		return roadInfos;
	}

	public int getTotalCnt()
	{
		return totalCnt;
	}

	public void setRoadInfos(List roadInfos)
	{
		this.roadInfos = roadInfos;
	}

	public void setTotalCnt(int totalCnt)
	{
		this.totalCnt = totalCnt;
	}

}
