package com.uu.engine.user.im.business.listener;

import com.uu.engine.user.im.bean.vo.ImMessage;

/**
 * 收到账号消息时的回调（在轮询线程里调用）
 */
public interface ImMessageListener {

	void onMessage(ImMessage msg);
}
