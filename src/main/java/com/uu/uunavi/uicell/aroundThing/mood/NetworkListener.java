package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.phone.NetworkStateListener;

/**
 * When the network comes back, the new-messages page fetches what its messages still lack.
 */
final class NetworkListener implements NetworkStateListener {

	/** 已连接（见 NetworkStateListener） */
	private static final int CONNECTED = 2;

	private final CellMoodNewMessages page;

	NetworkListener(CellMoodNewMessages page) {
		this.page = page;
	}

	@Override
	public void onNetworkChanged(int networkType) {
		if (networkType == CONNECTED) {
			page.fetchMissingDetails(page.messages);
		}
	}

	@Override
	public void onCallStateChanged(int state) {
	}

	@Override
	public void onOutgoingCall() {
	}
}
