/*
 * Holds hotel details for a search result: brand, star rating, commRate, price, logo URL and a
 * booking flag. One method turns the rating into display text.
 */
package com.solvevel.android.search.beans;

public class HotelInfo {
	private String brand;
	private int starRate;
	private double commRate;
	private double price;
	private String logoUrl;
	/**
	 * False until setSchedule(true) is called.
	 */
	private boolean schedule;
	
	public String getBrand() {
		return brand;
	}
	public double getCommRate() {
		return commRate;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	/**
	 * 获取价格
	 * @return
	 */
	public double getPrice() {
		return price;
	}
	
	/**
	 * 获取美化后显示的酒店星级评价
	 * @return
	 */
	public String getShowStartRate(){
		// Maps a rating from 1 to 7 to the matching Chinese star-level label. Every other value,
		// including the default 0 and negatives, falls through to the label for "other".
		String startRate;
		switch (starRate) {
		case 1:
			startRate = "一星级酒店";
			break;
		case 2:
			startRate = "二星级酒店";
			break;
		case 3:
			startRate = "三星级酒店";
			break;
		case 4:
			startRate = "四星级酒店";
			break;
		case 5:
			startRate = "五星级酒店";
			break;
		case 6:
			startRate = "六星级酒店";
			break;
		case 7:
			startRate = "七星级酒店";
			break;
		default:
			startRate = "其他";
			break;
		}
		return startRate;
	}
	/**
	 * 获取酒店星级评价
	 * @return
	 */
	public int getStarRate() {
		return starRate;
	}
	/**
	 * 判断是否有预定
	 * @return
	 */
	public boolean isSchedule() {
		return schedule;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCommRate(double commRate) {
		this.commRate = commRate;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setSchedule(boolean schedule) {
		this.schedule = schedule;
	}
	/**
	 * 设置星级
	 * @param starRate
	 */
	public void setStarRate(int starRate) {
		// The value is stored unchecked; a rating outside 1 to 7 still gets the fallback label
		// from getShowStartRate.
		this.starRate = starRate;
	}

}
