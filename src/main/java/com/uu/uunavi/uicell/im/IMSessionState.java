/*
 * Singleton that registers itself with ShareLocationManager when it is created and forwards
 * close-all events to the one SessionCallback set by a chat page. getShareCount adds the counts of
 * the two share registries.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.FriendLocationRegistry;
import com.uu.engine.user.im.LocationSessionCallback;
import com.uu.engine.user.im.ShareLocationManager;
import com.uu.engine.user.im.ShareLocationRegistry;

/**
 * 位置共享的会话：进行中的个数（人与群合计），全部关掉时（ShareLocationManager.closeAll）告诉登记的聊天页
 */
class IMSessionState implements LocationSessionCallback {

	static final IMSessionState INSTANCE = new IMSessionState();

	/**
	 * Volatile, so a callback set on one thread is seen by whichever thread delivers onClosed.
	 */
	private volatile SessionCallback callback;

	private IMSessionState() {
		ShareLocationManager.instance.addCloseListener(this);
	}

	void setCallback(SessionCallback callback) {
		this.callback = callback;
	}

	int getShareCount() {
		return ShareLocationRegistry.INSTANCE.getShareCount() + FriendLocationRegistry.INSTANCE.getShareCount();
	}

	@Override
	public void onClosed(int closed) {
		// Read once into a local, so a concurrent setCallback(null) cannot clear it between the
		// null check and the call.
		SessionCallback c = callback;
		if (c != null) {
			c.onClosed(closed);
		}
	}
}
