/*
 * Pairs a kick-out reason with the uucode of the removed user. Both strings are stored as given
 * under the keys "message" and "target".
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class CrowdkickoutMessage extends JSONable {
	//踢人原因
	private String message;
	
	//被踢人的uucode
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
