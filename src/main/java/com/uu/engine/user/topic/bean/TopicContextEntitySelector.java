/*
 * Picks the concrete TopicContextEntity subclass for a JSON object from its integer code.
 */
package com.uu.engine.user.topic.bean;

import com.uu.engine.user.topic.bean.TopicContextEntityStruts.TopicContextEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicContextEntitySelector implements JsonClassSelector {

	@Override
	public Class select(JSONObject jsonObject) {
		try {
			// A missing or non-numeric code makes getInt throw, which lands on the fallback below.
			int code = jsonObject.getInt("code");
			switch (code) {
			case TopicContextEntity.CODE_PICTURE:
				return TopicPictureContextEntity.class;
			default:
				// 未知类型
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Fallback for code 2 or any other value that is not CODE_PICTURE (1).
		return TopicUnKnownContextEntity.class;
	}

	@Override
	public Class select(JSONObject jsonObject, Object o, String s) {
		return null;
	}

}
