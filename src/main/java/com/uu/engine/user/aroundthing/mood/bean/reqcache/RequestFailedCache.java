/*
 * Base JSON record for a cached failed request. code decides the subclass on read, id names the
 * request, and status marks it as failed (0) or sending (1).
 */
package com.uu.engine.user.aroundthing.mood.bean.reqcache;

import com.uu.json.JSONable;

public class RequestFailedCache extends JSONable {
	public static final int	STATUS_FAILED	= 0;
	public static final int	STATUS_SENDDING	= 1;

	private int				code			= 0;

	private String			id				= null;

	/**
	 * status starts as sending and has no JSON name annotation, unlike code and id.
	 */
	private int				status			= STATUS_SENDDING;

	@JSONable.JSON(name = "code")
	public int getCode() {
		return code;
	}

	@JSONable.JSON(name = "id")
	public String getId() {
		return id;
	}

	/**
	 * 发送状态
	 * 
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	@JSONable.JSON(name = "code")
	public void setCode(int code) {
		this.code = code;
	}

	@JSONable.JSON(name = "id")
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
