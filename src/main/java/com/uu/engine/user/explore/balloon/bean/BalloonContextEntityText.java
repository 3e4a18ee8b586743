/*
 * Text content item holding one string under the JSON name "content", with code set to 2 by an
 * instance initializer.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.json.JSONable.JSON;

public class BalloonContextEntityText extends BalloonContextEntityBase {

	public static final int CODE_TEXT = 2;

	private String content;

	{
		code = CODE_TEXT;
	}

	@JSON(name = "content")
	public String getContent() {
		return content;
	}

	@JSON(name = "content")
	public void setContent(String content) {
		this.content = content;
	}

}
