/*
 * Integer status codes for ReturnResult.code: zero is success, small positives name failure kinds,
 * 0xffff (65535) means unknown, and RET_MODULE_LOCK is negative.
 */
package com.solvevel.android.search;

public class ReturnCode {
	// 成功
	public static final int RET_SUCCESS = 0;
	// 网络错误
	public static final int RET_NET_ERR = 1;
	// 数据错误
	public static final int RET_DTAT_ERR = 2;
	// 服务端错误
	public static final int RET_SERVICE_ERR = 3;
	// 数据不存在
	public static final int RET_DATA_NOT_EXSIT = 4;
	// 条件不满足/不存在
	public static final int RET_CONDITION_NOT_EXSIT = 5;
	// 未知错误
	public static final int RET_UNKNOWN_ERR = 0xffff;

	/// 模块锁定
	public static final int RET_MODULE_LOCK = -2;
}
