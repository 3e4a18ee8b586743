/*
 * Holds parking data built by parseParkInfo, both for a top-level POI's "park_info" and for each
 * child POI's own one. parseParkInfo passes an empty-string fallback for every string field.
 * leaguer, realTime and priceInfos stay null unless their JSON parts exist.
 */
package com.uu.search.poi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场数据
 */
public class ParkInfo implements Serializable {

	public final void setInfo(String info) {
		this.info = info;
	}

	public final void setLeaguer(LeaguerEntity leaguer) {
		this.leaguer = leaguer;
	}

	/**
	 * Kept as a string, unlike the long uid of PoiInfo.
	 */
	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setRealTime(RealTimeEntity realTime) {
		this.realTime = realTime;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getPriceInfos.
	 */
	public final void setPriceInfos(List<PriceInfoEntity> priceInfos) {
		this.priceInfos = priceInfos;
	}

	/** 描述 */
	private String info;
	/** 可以进行会员办理的种类 */
	private LeaguerEntity leaguer;
	/** 停车场id */
	private String uid;
	/** 停车场实时信息 */
	private RealTimeEntity realTime;
	/** 价格描述 */
	private String price;
	/** 各种价格详情 */
	private List<PriceInfoEntity> priceInfos;
	/** 收费提示图片 */
	private String photo;
	/** 收费信息 */
	private String feeText;

	public final String getInfo() {
		return info;
	}

	public final LeaguerEntity getLeaguer() {
		return leaguer;
	}

	public final RealTimeEntity getRealTime() {
		return realTime;
	}

	public final String getPrice() {
		return price;
	}

	public final List<PriceInfoEntity> getPriceInfos() {
		return priceInfos;
	}

	public final String getPhoto() {
		return photo;
	}

	public final void setPhoto(String photo) {
		this.photo = photo;
	}

	public final String getFeeText() {
		return feeText;
	}

	public final void setFeeText(String feeText) {
		this.feeText = feeText;
	}

}
