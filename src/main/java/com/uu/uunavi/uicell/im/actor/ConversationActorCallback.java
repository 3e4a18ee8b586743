/*
 * Lets the conversation page ask its message list to redraw.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 会话页的回调：底栏开始录音等时，让消息列表重新显示
 */
public interface ConversationActorCallback {

	void refreshFromCallback();
}
