/*
 * Holds a city's pricing result: one PriceInfo plus success, cache-hit and completed flags.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 城市里的代驾师傅的价格结果类
 * 
 */
public class DesignatedPriceInCityResult {
	/**
	 * 成功
	 */
	private boolean success;
	
	/**
	 * 缓存
	 */
	private boolean cacheHit;
	
	/**
	 * 完成
	 */
	private boolean completed;
	
	/**
	 * 价格信息
	 */
	private PriceInfo priceInfo;
	
	public final boolean getSuccess() {
		return success;
	}
	
	public final void setSuccess(boolean success) {
		this.success = success;
	}
	
	public final boolean getCacheHit() {
		return cacheHit;
	}
	
	public final void setCacheHit(boolean cacheHit) {
		this.cacheHit = cacheHit;
	}
	
	public final boolean getCompleted() {
		return completed;
	}
	
	public final void setCompleted(boolean completed) {
		this.completed = completed;
	}
	
	public final PriceInfo getPriceInfo() {
		return priceInfo;
	}
	
	/**
	 * Stores the PriceInfo reference directly; a null value leaves getPriceInfo returning null.
	 */
	public final void setPriceInfo(PriceInfo priceInfo) {
		this.priceInfo = priceInfo;
	}
}
