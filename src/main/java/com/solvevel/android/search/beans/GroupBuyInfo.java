/*
 * Holds group-buy figures: rebate and price as doubles and a count as an int. Each is stored and
 * returned as given, without validation or rounding.
 */
package com.solvevel.android.search.beans;

/**
 * 团购信息
 *
 */
public class GroupBuyInfo {
	private double rebate;
	private double price;
	/**
	 * Stays 0 until setCount is called.
	 */
	private int count;
	public int getCount() {
		return count;
	}
	/**
	 * 获取价格
	 * @return
	 */
	public double getPrice() {
		return price;
	}
	/**
	 * 获取折扣
	 * @return
	 */
	public double getRebate() {
		return rebate;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * 设置价格
	 * @param price
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * 设置折扣
	 * @param rebate
	 */
	public void setRebate(double rebate) {
		this.rebate = rebate;
	}
	
}
