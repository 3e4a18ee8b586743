package com.uu.uunavi.biz.location;

/**
 * 定位状态改变监听器，对外发布状态更新事件
 */
public interface LocationStatusChangeListener {
	/**
	 * 定位状态更新事件，status是最新的定位信号状态
	 * 
	 * @param status
	 */
	void onStatusChanged(int status);
}
