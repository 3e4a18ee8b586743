/*
 * Base record for a list request that failed. Only id and code are bound to JSON keys, and
 * subclasses set code in their constructors so ReqFaildClassSelector can choose the class on read.
 */
package com.uu.engine.user.im.bean.reqcache;

import com.uu.json.JSONable;

/** 请求列表请求失败的保存数据对象 */
public class RequestFailedCache extends JSONable {
	/** 发送中 */
	public static final int STATUS_SENDDING = 1;
	/** 发送失败 */
	public static final int STATUS_FAILED = 0;
	private String id;
	private int code;
	/**
	 * New records start as STATUS_SENDDING (1) until setStatus changes them.
	 */
	private int status = STATUS_SENDDING;

	@JSONable.JSON(name = "id")
	public String getId() {
		return id;
	}

	/**
	 * The status accessors have no JSON annotation, so status is not among the annotated keys;
	 * only id and code are.
	 */
	public int getStatus() {
		return status;
	}

	@JSONable.JSON(name = "code")
	public int getCode() {
		return code;
	}

	@JSONable.JSON(name = "id")
	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@JSONable.JSON(name = "code")
	public void setCode(int code) {
		this.code = code;
	}

}
