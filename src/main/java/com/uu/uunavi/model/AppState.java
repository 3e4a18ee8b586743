package com.uu.uunavi.model;

/**
 * States and codes of the feedback board (FeedbackManager and its screens), and the board's
 * flags shared between them.
 */
public class AppState {

	/** Content types of a message, as the board's list tells them apart. */
	public static final int CONTEXT_POI = 1;
	public static final int CONTEXT_TEXT = 2;
	public static final int CONTEXT_AUDIO = 3;
	public static final int CONTEXT_IMAGE = 4;
	public static final int CONTEXT_IMAGE_TEXT = 5;
	public static final int CONTEXT_IMAGE_AUDIO = 6;

	/** The three picture types the picture pager shows. */
	public static final int userId = CONTEXT_IMAGE;
	public static final int accountId = CONTEXT_IMAGE_TEXT;
	public static final int deviceId = CONTEXT_IMAGE_AUDIO;

	/** Who wrote a message. */
	public static final int SENDER_SELF = 0;
	public static final int SENDER_OTHER = 1;
	public static final int senderSelf = SENDER_SELF;

	/** Send state of a message. */
	public static final int STATE_SENDING = 0;
	public static final int STATE_SENT = 1;
	public static final int STATE_SEND_FAILED = 2;
	public static final int STATE_RECEIVED = 3;
	public static final int STATE_DOWNLOAD_FAILED = 4;
	public static final int statusSending = STATE_SENDING;
	public static final int statusSuccess = STATE_SENT;
	public static final int statusFailed = STATE_SEND_FAILED;
	public static final int statusReceived = STATE_RECEIVED;

	/** Result of a submit or lookup. */
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_NOT_FOUND = 2;
	public static final int RESULT_NOT_SAVED = 3;
	public static final int SUCCESS = RESULT_OK;
	public static final int resultSuccess = RESULT_OK;

	/** What a listener's onError reports. */
	public static final int EVENT_SEND_RESULT = 1;

	/** The id under which an upload failure's message goes to onStatus. */
	public static final String STATUS_UPLOAD_ERROR = "upload_error";

	/** Whether the board is on screen, and whether new messages came while it was not. */
	public static boolean feedbackShowing;
	public static boolean feedbackUpdated;
	public static int newFeedbackCount;
}
