/*
 * Collects the parameters of a bus line search: a name, a match mode, a paging window, a city code
 * and a position. Setters store values without checking them.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

public class BusLineReqInfo
{

	/**
	 * These are the values meant for uriType. setUriType accepts any int, and the default 0
	 * matches none of the three.
	 */
	public static final int URI_TYPE_ASSOCIATION = 1;
    public static final int URI_TYPE_VAGUE = 2;
    public static final int URI_TYPE_EXACT = 3;
	private String name;
	private int uriType;
	private int pageStart;	
	private int pageCnt;
	private int cityCode;
	/**
	 * Starts as a GeoPoint at 0,0, so getPosition returns non-null unless setPosition is given
	 * null.
	 */
	private GeoPoint  position = new GeoPoint(0, 0);
	
	public int getCityCode()
	{
		return cityCode;
	}
	public String getName()
	{
		return name;
	}
	public int getPageCnt()
	{
		return pageCnt;
	}
	public int getPageStart()
	{
		return pageStart;
	}
	public GeoPoint getPosition()
	{
		return position;
	}
	public int getUriType()
	{
		return uriType;
	}
	public void setCityCode(int cityCode)
	{
		this.cityCode = cityCode;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setPageCnt(int pageCnt)
	{
		this.pageCnt = pageCnt;
	}
	public void setPageStart(int pageStart)
	{
		this.pageStart = pageStart;
	}
	public void setPosition(GeoPoint position)
	{
		this.position = position;
	}
	public void setUriType(int uriType)
	{
		this.uriType = uriType;
	}
	
}
