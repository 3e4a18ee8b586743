/*
 * Outer JSONable holder for the nested base of all balloon content items, whose int code is set by
 * each subclass (1 picture, 2 text, 3 audio) and read or written under the JSON name "code".
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.selector.BalloonContextEntitySelector;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JSONable.JSONClass;

public class BalloonContextEntityBaseStrut extends JSONable {
	
	@JSONClass(selectorType = BalloonContextEntitySelector.class)
	public static class BalloonContextEntityBase extends JSONable {
		/**
		 * Stays at Java's default 0 until a subclass or setCode assigns it.
		 */
		protected int code;

		public BalloonContextEntityBase() {
			super();
		}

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
