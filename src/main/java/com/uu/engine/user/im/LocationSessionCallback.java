package com.uu.engine.user.im;

/**
 * 关闭位置共享（或跟随）会话的结果
 */
public interface LocationSessionCallback {

	/**
	 * @param closed 关闭的会话数
	 */
	void onClosed(int closed);
}
