/*
 * Holds a single boolean verify setting, with a setting id and a default JSON string.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class ContactSettings extends JSONable {
	public static final String SETTING_ID = "verify";
	/**
	 * The default JSON has verify true, while a new instance's field starts false until set.
	 */
	public static final String DEFAULT_INFO = "{\"verify\":true}";
	boolean verify;

	@JSON(name = "verify")
	public boolean getVerify() {
		return verify;
	}

	@JSON(name = "verify")
	public void setVerify(boolean verify) {
		this.verify = verify;
	}

}
