/*
 * Page-side callback that opens a conversation given its id and type.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 会话列表里点了一个会话：由页面打开它（uucode 为好友UU号或群组id，type 为会话类型）
 */
public interface ConversationActionListener {

	void onConversationClick(String uucode, String type);
}
