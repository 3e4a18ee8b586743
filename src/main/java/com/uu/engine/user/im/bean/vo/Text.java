/*
 * Text message content under the JSON key "content", plus the location fields inherited from
 * Position.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable.JSON;

public class Text extends Position {

	String text;

	public Text() {
		super();
	}

	@JSON(name = "content")
	public String getText() {
		return text;
	}

	@JSON(name = "content")
	public void setText(String text) {
		this.text = text;
	}
}
