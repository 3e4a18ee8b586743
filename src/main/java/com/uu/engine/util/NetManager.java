package com.uu.engine.util;

import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.NetworkUtil;

/**
 * 网络与GPS状态
 */
public class NetManager {

	/** 网络已连接时为2，没有连接时为0 */
	public int getConnectState() {
		return NetworkUtil.getNetworkType();
	}

	/** GPS状态：0 未打开，1 已打开 */
	public int checkGpsStatus() {
		return NetworkState.getGpsState();
	}
}
