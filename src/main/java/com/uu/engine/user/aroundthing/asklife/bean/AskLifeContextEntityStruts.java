/*
 * Base type for one content item of a question or answer. It is serialized as a single integer
 * "code" field that tells the item's kind, and the picture and text subclasses set that code in
 * their constructors.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JSONable.JSONClass;

/**
 * 问题与回答的内容项的基类所在：内容项按 "code" 分为图片、文字和未知类型
 */
public class AskLifeContextEntityStruts extends JSONable {

	@JSONClass(selectorType = AskLifeContextEntitySelector.class)
	public static class AskLiftContextEntity extends JSONable {
		public final static int CODE_PICTURE = 1;
		public final static int CODE_TEXT = 2;

		/** 1.图片（picture数据） 2.文字（content数据） */
		private int code;

		@JSON(name = "code")
		public int getCode() {
			return code;
		}

		@JSON(name = "code")
		public void setCode(int code) {
			this.code = code;
		}
	}
}
