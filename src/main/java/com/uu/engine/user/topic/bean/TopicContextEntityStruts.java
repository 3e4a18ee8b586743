/*
 * Wraps the base TopicContextEntity type, a JSONable holding only an int code; subclasses add
 * fields for each code.
 */
package com.uu.engine.user.topic.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JSONable.JSONClass;

/**
 * 标注 用于标识类里面存在多样的子类
 * 
 * @see TopicContextEntity
 */
public class TopicContextEntityStruts extends JSONable {

	/**
	 * Names TopicContextEntitySelector, which maps code 1 to the picture subclass and any other
	 * code to the unknown one.
	 */
	@JSONClass(selectorType = TopicContextEntitySelector.class)
	public static class TopicContextEntity extends JSONable {

		private int code;

		/**
		 * 问答内容中的图片
		 */
		public static final int CODE_PICTURE = 1;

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
