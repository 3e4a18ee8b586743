/*
 * Listens to network and call state for the conversation page, posting every UI change to the UI
 * thread. Losing the network shows a tip. A ringing or active call, or an outgoing call, pauses
 * audio in the conversation list.
 */
package com.uu.uunavi.uicell.im;

import android.telephony.TelephonyManager;

import com.uu.engine.phone.NetworkStateListener;

/**
 * 电话与网络：断网时（界面线程）提示；来电、打电话时停下正在放的语音
 */
class PhoneStateHandler implements NetworkStateListener {

	private final CellIMConversation activity;

	PhoneStateHandler(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkChanged(int networkType) {
		if (networkType == 0) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showNetworkTip();
				}
			});
		}
	}

	@Override
	public void onCallStateChanged(int state) {
		// CALL_STATE_IDLE means no call, so only ringing and off-hook states pause audio.
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			pauseAudio();
		}
	}

	@Override
	public void onOutgoingCall() {
		pauseAudio();
	}

	private void pauseAudio() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.conversationListView.pauseAudio();
			}
		});
	}
}
