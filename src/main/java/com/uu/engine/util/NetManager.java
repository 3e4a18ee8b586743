package com.uu.engine.util;

import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 网络与GPS状态
 */
public class NetManager {

	/** 网络已连接时为2，没有连接时为0 */
	public int getConnectState() {
		return NetworkUtil.getNetworkType();
	}

	/** GPS状态（NetworkState.getGpsState）；并告诉当前页面（消息1568），地图页按它重新确定定位模式、接收位置 */
	public int checkGpsStatus() {
		// The page message is posted before the state is read, so it goes out on every call.
		UIActivity.UIPostMe(1568);
		return NetworkState.getGpsState();
	}
}
