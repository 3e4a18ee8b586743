/*
 * Records a failed request: an id, an integer code that ReqFaildClassSelector uses to pick the
 * subclass, and a status.
 */
package com.uu.engine.user.aroundthing.asklife.bean.reqcache;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class RequestFailedCache extends JSONable{
	public static final int STATUS_SENDDING = 0x01;
	public static final int STATUS_FAILED = 0x00;
	
	private String id;
	private int code;
	/**
	 * New records start as sending (1); failed is 0. Status has no JSON name, unlike id and code.
	 */
	private int status  = STATUS_SENDDING;
	
	@JSON(name = "code")
	public int getCode() {
		return code;
	}
	@JSON(name = "id")
	public String getId() {
		return id;
	}
	
	
	public int getStatus() {
		return status;
	}
	
	@JSON(name = "code")
	public void setCode(int code) {
		this.code = code;
	}
	@JSON(name = "id")
	public void setId(String id) {
		this.id = id;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
}
