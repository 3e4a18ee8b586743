/*
 * Chooses the concrete RequestFailedCache subclass when a cached failed request is read back from
 * JSON, based on its "code" field.
 */
package com.uu.engine.user.aroundthing.mood.bean.reqcache;

import com.uu.json.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqFaildClassSelector implements JSONable.JsonClassSelector {

	@Override
	public Class select(JSONObject json) {
		// The one-argument form always returns null; only the three-argument select picks a class.
		return null;
	}

	@Override
	public Class select(JSONObject jsonObject, Object object, String key) {
		Class clazz = null;
		try {
			// Code 1 maps to SystemMsgReqFailed and any other integer to UnKnownReqFailed; a
			// missing or non-integer code throws JSONException, and the method then returns null.
			int code = jsonObject.getInt("code");
			switch (code) {
				case SystemMsgReqFailed.FAILED_CODE_SYSTEMMSG:
					clazz = SystemMsgReqFailed.class;
					break;

				default:
					clazz = UnKnownReqFailed.class;
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return clazz;
	}
}
