/*
 * Message holding two strings, a target and a uucode, each under a JSON key of the same name.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class RemoveMemberMessage extends JSONable {
	private String target;
	private String uucode;

	public RemoveMemberMessage() {
		super();
	}

	@JSON(name = "target")
	public String getTarget() {
		return target;
	}

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSON(name = "target")
	public void setTarget(String target) {
		this.target = target;
	}

	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
