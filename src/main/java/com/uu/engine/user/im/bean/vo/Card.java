/*
 * Business-card payload, extending Position, that names a user by uucode and can also hold the
 * full User.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable.JSON;

/**
 * 名片
 ***/
public class Card extends Position {

	private User user;

	private String uucode;

	public User getUser() {
		return user;
	}

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	/**
	 * A non-null user overwrites uucode with its own; a null user clears user but keeps the old
	 * uucode.
	 */
	public void setUser(User user) {
		if (user != null) {
			this.uucode = user.getUucode();
		}

		this.user = user;
	}

	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
