/*
 * Holds a plain-text segment of a note's context, chosen when the JSON code equals CODE_TEXT (2).
 * The text sits under the "content" key.
 */
package com.uu.engine.user.note.bean;

import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.json.JSONable.JSON;

public class NoteTextContextEntity extends NoteContextEntity {
	private String content;

	@JSON(name="content")
	public String getContent() {
		return content;
	}

	@JSON(name="content")
	public void setContent(String content) {
		this.content = content;
	}

}
