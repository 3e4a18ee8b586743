/*
 * Picks which RequestFailedCache subclass to build from a JSON object, going only by its integer
 * "code" field.
 */
package com.uu.engine.user.im.bean.reqcache;

import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqFaildClassSelector implements JsonClassSelector {

	public ReqFaildClassSelector() {
	}

	@Override
	public Class select(JSONObject j) {
		return null;
	}

	@Override
	public Class select(JSONObject j, Object p, String name) {
		try {
			Class c = null;
			// getInt throws JSONException when "code" is missing or not an integer. The exception
			// is caught below, so the method then returns null.
			switch (j.getInt("code")) {
			case GroupReqFailedCache.FAILED_CODE_GROUP:
				c = GroupReqFailedCache.class;
				break;
			case PersionReqFailedCache.FAILED_CODE_PERSION:
				c = PersionReqFailedCache.class;
				break;
			case AllReqFailedCache.FAILED_CODE_ALL:
				c = AllReqFailedCache.class;
				break;
			// Any other code, for example 0 or 5, maps to UnKnownReqFailed.
			default:
				c = UnKnownReqFailed.class;
				break;
			}
			return c;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
