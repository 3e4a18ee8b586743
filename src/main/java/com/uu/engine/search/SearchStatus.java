/*
 * Immutable wrapper around one result code: 0 for success and a value from 17410 to 17415 for each
 * failure kind. SearchEngine's statusOf produces SUCCESS, NO_RESULT, NETWORK_ERROR, BAD_RESPONSE
 * and INVALID_REQUEST.
 */
package com.uu.engine.search;

/**
 * 一次检索的结果状态。错误码与界面消息 17410-17415 相同（见 UIActivity.dealSearchError）
 */
public class SearchStatus {

	public static final int SUCCESS = 0;

	/** 检索失败 */
	public static final int FAILED = 17410;

	/** 没有结果 */
	public static final int NO_RESULT = 17411;

	/** 网络异常 */
	public static final int NETWORK_ERROR = 17412;

	/** 请求的参数有误 */
	public static final int INVALID_REQUEST = 17413;

	/** 服务器返回的数据有误 */
	public static final int BAD_RESPONSE = 17414;

	/** 超时 */
	public static final int TIMEOUT = 17415;

	private final int code;

	public SearchStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public boolean isSuccess() {
		// True only for code 0; NO_RESULT is a separate, non-success outcome.
		return code == SUCCESS;
	}

	public boolean isNoResult() {
		return code == NO_RESULT;
	}
}
