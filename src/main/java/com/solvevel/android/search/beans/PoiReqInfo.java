/*
 * Holds the parameters of a POI search request in plain fields with getters and setters; the
 * constants give the values meant for kind.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * Poi搜索请求类
 */
public class PoiReqInfo {
	/**
	 * These are the values meant for kind; setKind accepts any int, and nothing here checks it
	 * against them.
	 */
	public static final int POI_SEARCH_KIND_KEYWORD    = 1;    //关键字搜索
	public static final int POI_SEARCH_KIND_MINITYPE   = 2;    //小类型搜索
	public static final int POI_SEARCH_KIND_ACTIVETYPE = 3;    //大类型搜索
	public static final int POI_SEARCH_KIND_POIID      = 4;    //ID搜索
	public static final int POI_SEARCH_KIND_CHINA      = 5;    //全国搜索
	
	private int        kind;          // 搜索种类
	private boolean    association;      // 是否是关联搜索
	/**
	 * Unlike BusReqInfo, no default point is set, so getCenterPos returns null until setCenterPos
	 * is called.
	 */
	private GeoPoint   centerPos;        // 中心点坐标
	private int        pageNum;          // 页码[起始页]
	private int        pageCnt;          // 页数
	/**
	 * Unset fields keep Java defaults: keyWord is null, the int fields are 0 and association is
	 * false.
	 */
	private String     keyWord;         // 关键字搜索
	private int        miniType;        // 小类型搜索
	private int        activeType;       // 大类型搜索
	private int        id;               // Id搜索
	private int        city;             // 城市
	private int        radius;           // 搜索半径
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public boolean isAssociation() {
		return association;
	}
	public void setAssociation(boolean association) {
		this.association = association;
	}
	public GeoPoint getCenterPos() {
		return centerPos;
	}
	public void setCenterPos(GeoPoint centerPos) {
		this.centerPos = centerPos;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getPageCnt() {
		return pageCnt;
	}
	public void setPageCnt(int pageCnt) {
		this.pageCnt = pageCnt;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public int getMiniType() {
		return miniType;
	}
	public void setMiniType(int miniType) {
		this.miniType = miniType;
	}
	public int getActiveType() {
		return activeType;
	}
	public void setActiveType(int activeType) {
		this.activeType = activeType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCity() {
		return city;
	}
	public void setCity(int city) {
		this.city = city;
	}
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
}
