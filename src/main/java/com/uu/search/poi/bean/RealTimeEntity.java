/*
 * Holds live parking figures from a park_info "rt" object. Every field, counts included, stays the
 * raw string, so callers must parse avail and total themselves. probeTime is read from the
 * lower-case key "probetime".
 */
package com.uu.search.poi.bean;

import java.io.Serializable;

/**
 * 停车场实时信息
 */
public class RealTimeEntity implements Serializable {

	public final void setAvail(String avail) {
		this.avail = avail;
	}

	public final void setProbeTime(String probeTime) {
		this.probeTime = probeTime;
	}

	public final void setTrend(String trend) {
		this.trend = trend;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	/** 剩余车位数 */
	private String avail;
	/** 数据更新时间 */
	private String probeTime;
	/** 变化趋势 */
	private String trend;
	/** 总车位 */
	private String total;
	/** 停车场状态 */
	private String status;

	public final String getAvail() {
		return avail;
	}

	public final String getTotal() {
		return total;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

}
