/*
 * Adapts the platform's phone-state callbacks to TelePhonyProvider. A call-state change is passed
 * through as is, while a data-connection change only triggers a fresh read of the phone state, and
 * the reported value is ignored.
 */
package com.uu.engine.phone;

import android.telephony.PhoneStateListener;

/**
 * 系统的电话状态回调：通话状态转给 TelePhonyProvider 的监听器，数据连接变化时刷新网络状态
 */
public class TelephonyStateListener extends PhoneStateListener {

	private final TelePhonyProvider provider;

	public TelephonyStateListener(TelePhonyProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// The incoming number is dropped; listeners get only the state.
		provider.dispatchCallState(state);
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		provider.refreshPhoneState();
	}
}
