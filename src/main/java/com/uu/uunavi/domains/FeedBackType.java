/*
 * Integer codes of feedback messages in groups: content type, sender, send state, submit result
 * and reply status, plus three mutable static flags. Groups reuse the same small numbers, so a
 * value tells nothing on its own without its group.
 */
package com.uu.uunavi.domains;

/**
 * 意见反馈的类型、状态和结果
 */
public class FeedBackType {
	/** 内容类型（与服务器的 context_type 相同） */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_LOCATION = 2;
	public static final int TYPE_AUDIO = 3;
	public static final int TYPE_IMAGE = 4;
	public static final int TYPE_IMAGE_TEXT = 5;
	public static final int TYPE_IMAGE_AUDIO = 6;
	/**
	 * Aliases with the same values as the image types, so code using either name compares equal.
	 */
	public static final int PICTURE = TYPE_IMAGE;
	public static final int PICTURE_WITH_TEXT = TYPE_IMAGE_TEXT;
	public static final int PICTURE_WITH_AUDIO = TYPE_IMAGE_AUDIO;

	/** 消息来自用户自己或客服 */
	public static final int FROM_SELF = 0;
	public static final int FROM_OTHER = 1;

	/** 消息状态 */
	public static final int STATE_SENDING = 0;
	public static final int STATE_SENT = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_RECEIVED = 3;
	public static final int STATE_RESOURCE_MISSING = 4;
	/**
	 * Every alias here equals one of the five states above; SENDING, SEND_SENDING and
	 * STATE_SENDING are all 0.
	 */
	public static final int SENDING = STATE_SENDING;
	public static final int SEND_SENDING = STATE_SENDING;
	public static final int SEND_SUCCESS = STATE_SENT;
	public static final int SEND_FAILED = STATE_FAILED;
	public static final int SEND_FAIL = STATE_FAILED;
	public static final int SEND_RECEIVED = STATE_RECEIVED;
	public static final int RECEIVED = STATE_RECEIVED;
	public static final int RECEIVE_SUCCESS = STATE_RECEIVED;

	/** 提交结果 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_NOT_FOUND = 3;
	public static final int SUCCESS = RESULT_SUCCESS;

	/** 客服消息：通知或回复 */
	public static final int STATUS_NOTICE = 0;
	public static final int STATUS_REPLIED = 1;

	/** 有未显示的新反馈及其条数；反馈页面是否在前台 */
	public static boolean hasPendingFeedback = false;
	public static int pendingFeedbackCount = 0;
	public static boolean pageVisible = false;
}
