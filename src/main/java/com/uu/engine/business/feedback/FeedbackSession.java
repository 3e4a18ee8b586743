/*
 * Holds the fixed identifiers of the single feedback conversation.
 */
package com.uu.engine.business.feedback;

import com.uu.uunavi.app.UserConfigManager;

/**
 * 意见反馈的会话：这台设备（设备号）与客服之间只有这一个
 */
public class FeedbackSession {

	/**
	 * Read once when the class loads, so a user id set later is not picked up.
	 */
	public static String userId = UserConfigManager.getInstance().getUserId();

	public static String targetId = "feedback";

	public static int sessionType = 0;
}
