/*
 * Message holding a name string and a uucode string, under the JSON keys "name" and "uucode".
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class RenameGroupMessage extends JSONable {

	private String name;

	private String uucode;
	
	public RenameGroupMessage() {
		super();
	}
	@JSON(name = "name")
	public String getName() {
		return name;
	}
	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}
	@JSON(name="name")
	public void setName(String name) {
		this.name = name;
	}
	
	@JSON(name="uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
