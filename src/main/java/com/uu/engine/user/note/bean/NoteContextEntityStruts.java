/*
 * Wraps the base context entity that every note content type extends. The JSONClass annotation
 * points the JSON layer at NoteContextEntitySelector, whose switch needs a new case whenever a
 * code constant is added here.
 */
package com.uu.engine.user.note.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JSONable.JSONClass;

public class NoteContextEntityStruts extends JSONable {

	/**
	 * 插入到文字数据中的内容
	 * 
	 * 
	 */
	@JSONClass(selectorType = NoteContextEntitySelector.class)
	public static class NoteContextEntity extends JSONable {
		
		public static final int CODE_PICTURE = 1;
		public static final int CODE_TEXT = 2;
		public static final int CODE_AUDIO = 3;

		private int code;

		@JSON(name="code")
		public int getCode() {
			return code;
		}

		@JSON(name="code")
		public void setCode(int code) {
			this.code = code;
		}
	}

}
