package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.phone.NetworkStateListener;

/**
 * When the network comes back, the new-messages page asks again for what its messages lack.
 */
final class NetworkListener implements NetworkStateListener {

	private final CellAskLifeNewMessages page;

	NetworkListener(CellAskLifeNewMessages page) {
		this.page = page;
	}

	@Override
	public void onNetworkChanged(int networkType) {
		if (networkType == 2) {
			page.runOnUiThread(new Runnable() {
				public void run() {
					page.loadNewMessages();
				}
			});
		}
	}

	@Override
	public void onCallStateChanged(int state) {
	}

	@Override
	public void onOutgoingCall() {
	}
}
