package com.uu.engine.phone;

/**
 * 电话与网络状态的监听（见 TelePhonyProvider）
 */
public interface NetworkStateListener {

	/** 网络类型变化：0 没有连接，2 已连接 */
	void onNetworkChanged(int networkType);

	/** 通话状态变化（TelephonyManager.CALL_STATE_*） */
	void onCallStateChanged(int state);

	/** 正在拨出电话 */
	void onOutgoingCall();

	/** 用户解锁了屏幕（只有关心的监听器才实现） */
	default void onUserPresent() {
	}
}
