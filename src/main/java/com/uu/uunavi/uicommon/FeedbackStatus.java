/*
 * Volatile flags, shared across threads, about the feedback page and the messages that arrive
 * while it is open.
 */
package com.uu.uunavi.uicommon;

/**
 * 反馈页面的状态：是否打开着，以及打开期间收到的新消息
 */
public class FeedbackStatus {

	public static volatile boolean feedbackOpen = false;

	public static volatile boolean hasNewMessages = false;

	public static volatile int newMessageCount = 0;
}
