/*
 * Holds the parameters of a bus search request as plain settable fields, with no checking or logic
 * of its own.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/*
 * 公交搜索请求类 
 */
public class BusReqInfo {
	private GeoPoint        position;       //   搜索中心点    
	private int             cityCode;       //   城市代码    
	private int             srchKind;       //   搜索种类    
	private String          name;          //   公交名或者站名    
	/**
	 * Paging start and count are stored as given; nothing here checks their range.
	 */
	private int             pageStart;      //  搜索分页起始页    
	private int             pageCnt;        //  搜索分页数    
	private boolean         association;    //  是否是关联搜索
	
	public BusReqInfo()
	{
		// Starts at GeoPoint(0,0), so getPosition is not null until setPosition(null) is called.
		// The other fields keep Java defaults: 0, a null name and false.
		this.position = new GeoPoint(0,0);
	}
		
	public GeoPoint getPosition() {
		return position;
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getSrchKind() {
		return srchKind;
	}

	public void setSrchKind(int srchKind) {
		this.srchKind = srchKind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPageStart() {
		return pageStart;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public int getPageCnt() {
		return pageCnt;
	}

	public void setPageCnt(int pageCnt) {
		this.pageCnt = pageCnt;
	}

	public boolean isAssociation() {
		return association;
	}

	public void setAssociation(boolean association) {
		this.association = association;
	}

}
