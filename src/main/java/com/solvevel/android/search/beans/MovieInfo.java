/*
 * Holds cinema booking details: seat-selection and ticket flags, a price kept as a String rather
 * than a number, and a cinema uid. The flags default to false and the strings to null until set.
 */
package com.solvevel.android.search.beans;

/**
 * 电影信息
 *
 */
public class MovieInfo {
	private boolean seat;
	private boolean ticket;
	private String price;
	private String uid;
	
	public String getPrice() {
		return price;
	}
	/**
	 * 获取电影院uid
	 * @return
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * 是否有选座功能
	 * @return
	 */
	public boolean isSeat() {
		return seat;
	}
	/**
	 * 是否有预约购票
	 * @return
	 */
	public boolean isTicket() {
		return ticket;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSeat(boolean seat) {
		this.seat = seat;
	}
	/**
	 * 设置是否有预约购票
	 * @param ticket
	 */
	public void setTicket(boolean ticket) {
		this.ticket = ticket;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	

}
