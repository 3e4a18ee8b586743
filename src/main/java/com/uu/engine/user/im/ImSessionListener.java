/*
 * Single no-argument callback fired when the messaging account changes.
 */
package com.uu.engine.user.im;

/**
 * 即时消息会话服务的账号变了（登录、换号、退出）
 */
public interface ImSessionListener {

	void onSessionChanged();
}
