/*
 * A single-method callback that tells the conversation page its location-sharing sessions have
 * closed.
 */
package com.uu.uunavi.uicell.im;

/**
 * 位置共享的会话都关掉了（退出登录等）时告诉聊天页
 */
interface SessionCallback {

	void onClosed(int closed);
}
