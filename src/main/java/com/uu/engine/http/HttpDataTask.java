/*
 * Extends HttpTask with the object parsed from a reply; data stays null until it is set.
 */
package com.uu.engine.http;

/**
 * 带返回数据的请求结果：成功时 data 为请求解析出的对象
 */
public class HttpDataTask extends HttpTask {

	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
