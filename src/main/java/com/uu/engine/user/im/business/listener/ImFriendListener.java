/*
 * Callbacks for friend-related account messages and for ids of changed data.
 */
package com.uu.engine.user.im.business.listener;

import com.uu.engine.user.im.bean.vo.ImMessage;

/**
 * 邻友相关的回调：收到账号消息（新邻友、通讯录匹配、验证等），以及有变化的数据的编号
 */
public interface ImFriendListener {

	void onMessage(ImMessage msg);

	void onIdsChanged(int... ids);
}
