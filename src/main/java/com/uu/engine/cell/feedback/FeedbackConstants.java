/*
 * Maps the feedback page's result, status, direction and type codes onto AppState values, so page
 * code and stored records use the same numbers.
 */
package com.uu.engine.cell.feedback;

import com.uu.uunavi.model.AppState;

/**
 * 反馈页用的常量：与意见反馈库（biz.feedback）里记录的取值相同
 */
public class FeedbackConstants {

	/** 提交已存入本地并排队发送 */
	public static final int RESULT_SUCCESS = AppState.RESULT_OK;

	public static final int STATUS_SENDING = AppState.STATE_SENDING;
	public static final int STATUS_SENT = AppState.STATE_SENT;
	public static final int STATUS_FAILED = AppState.STATE_SEND_FAILED;
	/** 只在本地、不用发送的消息（欢迎语） */
	public static final int STATUS_LOCAL = AppState.STATE_RECEIVED;

	public static final int DIRECTION_SENT = AppState.SENDER_SELF;
	/**
	 * DIRECTION_RECEIVED and DIRECTION_SYSTEM share one value, so direction alone cannot tell a
	 * welcome message from a reply.
	 */
	public static final int DIRECTION_RECEIVED = AppState.SENDER_OTHER;
	/** 系统的欢迎语与客服的回复一样显示在对方一侧 */
	public static final int DIRECTION_SYSTEM = AppState.SENDER_OTHER;

	public static final int TYPE_TEXT = AppState.CONTEXT_TEXT;
}
