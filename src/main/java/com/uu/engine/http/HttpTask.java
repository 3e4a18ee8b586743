/*
 * Carries one request's outcome. response starts as a status-0 reply, so getResponse is never null
 * before it is set; entity stays null unless it is set.
 */
package com.uu.engine.http;

/**
 * 一个请求的执行结果：应答，以及应答为422时服务器给出的错误明细
 */
public class HttpTask {

	private HttpResponse response = new HttpResponse(0, "");

	private UnprocessableEntity entity;

	public HttpResponse getResponse() {
		return response;
	}

	public void setResponse(HttpResponse response) {
		this.response = response;
	}

	/** 422 (Unprocessable Entity) 的错误明细，其他应答为null */
	public UnprocessableEntity getEntity() {
		return entity;
	}

	public void setEntity(UnprocessableEntity entity) {
		this.entity = entity;
	}
}
