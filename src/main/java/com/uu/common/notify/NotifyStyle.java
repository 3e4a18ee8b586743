package com.uu.common.notify;

import com.uu.common.json.JSONable;

/**
 * 状态栏显示的消息的样式.
 */
public class NotifyStyle extends JSONable {
	/**
	 * style的类型.
	 */
	private int styleType = 0;
}
