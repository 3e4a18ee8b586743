/*
 * Listener for account messages and user-list changes. Every method has an empty default, so an
 * implementation overrides only the callbacks it needs.
 */
package com.uu.engine.user.im.business.listener;

import com.uu.engine.user.im.bean.vo.ImMessage;

import java.util.List;

/**
 * 收到账号消息时的回调（在轮询线程里调用），以及用户资料有变化时的回调：一个监听器只实现它关心的
 */
public interface ImMessageListener {

	default void onMessage(ImMessage msg) {
	}

	/** 取到了用户（User 的列表） */
	default void onUsersLoaded(List users) {
	}

	/** 这些用户的资料变了 */
	default void onUsersChanged(List users) {
	}

	/** 这些用户删掉了 */
	default void onUsersDeleted(List users) {
	}
}
