/*
 * Pairs an error text with the uucode of the user it concerns. Both plain strings are stored as
 * given, and their accessors are annotated with the keys "message" and "target".
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class BlackListErrorMessage extends JSONable {

	//错误信息
	private String message;
	
	//进入黑名单的用户的uucode
	private String target;

	@JSON(name = "message")
	public String getMessage() {
		return message;
	}

	@JSON(name = "target")
	public String getTarget() {
		return target;
	}

	@JSON(name = "message")
	public void setMessage(String message) {
		this.message = message;
	}

	@JSON(name = "target")
	public void setTarget(String target) {
		this.target = target;
	}

}
