package com.uu.uunavi.uicell.im.actor;

/**
 * 会话页给消息列表的监听（同 {@link ConversationListListener}）
 */
public interface ConversationListViewListener extends ConversationListListener {
}
