/*
 * Message with an int source code and two strings, target and uucode.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * Inside this package the simple name System means this class, so java.lang.System must be written
 * out in full here.
 */
public class System extends JSONable {

	/**
	 * Not final, and they take the values 0, 1 and 2, each computed once at class initialization
	 * from the one before.
	 */
	public static int TYPE_ADD_USER_SUCCESS_QUERY = 0;
	public static int TYPE_ADD_USER_SUCCESS_VALIDATE = TYPE_ADD_USER_SUCCESS_QUERY + 1;
	public static int TYPE_ADD_USER_SUCCESS_MATCH = TYPE_ADD_USER_SUCCESS_VALIDATE + 1;

	private int source;
	private String target;
	private String uucode;

	public System() {
		super();
	}

	@JSON(name = "source")
	public int getSource() {
		return source;
	}

	@JSON(name = "target")
	public String getTarget() {
		return target;
	}

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSON(name = "source")
	public void setSource(int source) {
		this.source = source;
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
