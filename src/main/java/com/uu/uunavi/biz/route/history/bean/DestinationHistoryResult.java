/*
 * Holds the outcome of a destination-history lookup: a success flag and the list of destinations,
 * which stays null until setDestinations is called and is returned as given.
 */
package com.uu.uunavi.biz.route.history.bean;

import java.util.List;

/**
 * 目的地历史查询结果
 */
public class DestinationHistoryResult {

	private boolean success;
	
	private List<DestinationHistoryInfo> destinations; 

	/**
	 * 【设置】
	 * @param indSuccess
	 */
	public final void setSuccess(boolean indSuccess) {
		this.success = indSuccess;
	}

	/**
	 * 【设置】
	 * @param indDestinations
	 */
	public final void setDestinations(List<DestinationHistoryInfo> indDestinations) {
		this.destinations = indDestinations;
	}

	/**
	 * 【获取】
	 * @return destinations 
	 */
	public final List<DestinationHistoryInfo> getDestinations() {
		return destinations;
	}
}
