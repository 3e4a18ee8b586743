/*
 * Picks the mood message entity class from the "code" field of a message's JSON. Code 10303 maps
 * to the comment bean, code 10304 to the praise bean, and any other code to `UnknownEntity`. Only
 * the three-argument `select` does this mapping.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.engine.user.aroundthing.mood.bean.message.MoodMsgCommentBean;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodMsgPraiseBean;
import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class MoodMsgClassSelector implements JsonClassSelector {

	/**
	 * The single-argument variant always returns null.
	 */
	@Override
	public Class select(JSONObject jsonobj) {
		return null;
	}

	@Override
	public Class select(JSONObject jsonobj, Object arg1, String code) {
		try {
			// Throws `JSONException` if "code" is missing or not an integer.
			int typecode = jsonobj.getInt("code");
            switch (typecode) {
                    case 10303:
                            // 心情评论信息
                            return MoodMsgCommentBean.class;
                    case 10304:
                            // 心情赞信息
                            return MoodMsgPraiseBean.class;
                    // Unlisted codes still give a class, so an unknown message parses as
                    // `UnknownEntity` instead of null.
                    default:
                            // 未知的信息类型
                            return UnknownEntity.class;
            }
		} catch (JSONException e) {
			// After a JSON error the method falls through and returns null rather than a fallback
			// class.
			e.printStackTrace();
		}
		return null;
	}

}
