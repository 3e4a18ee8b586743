/*
 * Single callback taking the new connection flag; true means connected.
 */
package com.uu.engine.user.im;

/**
 * 即时消息连接状态变化的回调
 */
public interface ImStateListener {

	void onImStateChanged(boolean connected);
}
