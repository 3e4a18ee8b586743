/*
 * Reads the Wi-Fi, mobile and usable-connection states through NetworkUtil and stores the three
 * results in the home screen's fields.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicommon.NetworkUtil;

/**
 * 取网络状态：记下 Wi-Fi、移动网络是否连着，以及连接是否可用
 */
final class NetworkStatusTask implements Runnable {

	private final CellFU1 activity;

	NetworkStatusTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wifiConnected = NetworkUtil.isWifiConnected(activity);
		activity.mobileConnected = NetworkUtil.isMobileConnected(activity);
		activity.connectionOk = NetworkUtil.isConnectionOk(activity);
	}
}
