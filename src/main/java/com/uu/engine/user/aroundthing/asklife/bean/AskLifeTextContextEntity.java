/*
 * Text content item: the constructor stamps it with CODE_TEXT (2), and the text itself travels in
 * the "content" field.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.json.JSONable.JSON;

/**
 * 文字内容
 */
public class AskLifeTextContextEntity extends AskLifeContextEntityStruts.AskLiftContextEntity {

	private String content;

	public AskLifeTextContextEntity() {
		setCode(CODE_TEXT);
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
