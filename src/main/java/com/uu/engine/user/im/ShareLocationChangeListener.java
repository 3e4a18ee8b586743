/*
 * Called by ShareLocationRegistry.setSharing only when the state really flips.
 */
package com.uu.engine.user.im;

/**
 * 和一个好友的位置共享开始或结束了
 */
public interface ShareLocationChangeListener {

	void onShareChanged(long uucode, boolean sharing);
}
