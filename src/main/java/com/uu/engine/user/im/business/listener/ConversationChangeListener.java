package com.uu.engine.user.im.business.listener;

/**
 * 会话有变化时的回调：uucode 为会话对方（或群），event 为 "add"（来了新消息）或 "update"（消息状态变了），
 * isLocalDb 表示变化来自本地记录而不是服务器
 */
public interface ConversationChangeListener {

	void onConversationChanged(String uucode, String event, boolean isLocalDb);
}
