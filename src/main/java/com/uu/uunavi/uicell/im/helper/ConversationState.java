/*
 * Static flag, volatile so that a write on one thread is seen by reads on any other.
 */
package com.uu.uunavi.uicell.im.helper;

/**
 * 会话来了新消息或有变化之后为 true，看过会话列表的人可以清掉
 */
public class ConversationState {

	private static volatile boolean updated;

	public static boolean isUpdated() {
		return updated;
	}

	public static void setUpdated(boolean value) {
		updated = value;
	}
}
