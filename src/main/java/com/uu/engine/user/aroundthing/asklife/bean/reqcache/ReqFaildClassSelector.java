/*
 * Picks the failed-request class a JSON object is parsed into, based on its integer "code". Code 1
 * gives SystemMsgReqFailed; any other code gives UnKnownReqFailed.
 */
package com.uu.engine.user.aroundthing.asklife.bean.reqcache;

import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqFaildClassSelector implements JsonClassSelector {

	@Override
	public Class select(JSONObject only) {
		return null;
	}

	@Override
	public Class select(JSONObject json, Object obj, String property) {
		try {
			// getInt throws JSONException when "code" is missing or not numeric; the exception is
			// printed and null is returned.
			int code = json.getInt("code");
			switch (code) {
			case SystemMsgReqFailed.FAILED_CODE_SYSTEMMSG:
				return SystemMsgReqFailed.class;
			default:// 未知的code 由 UnKnownReqFailed 解析
				return UnKnownReqFailed.class;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
