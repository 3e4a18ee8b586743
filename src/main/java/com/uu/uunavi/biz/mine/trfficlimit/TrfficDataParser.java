/*
 * Turns a restriction reply body into a TrafficLimitInfoResultBO: the top-level time, message and
 * code, then each element of the data array as a TrfficDataBO.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

import com.uu.common.json.JsonHelper;
import com.uu.uunavi.biz.bo.TrafficLimitInfoResultBO;
import com.uu.uunavi.biz.bo.TrfficDataBO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrfficDataParser {

	/**
	 * Null input gives a new result with default fields and no list, and text that JsonHelper
	 * cannot parse gives null. A missing message becomes empty and a missing code becomes -1.
	 */
	public static TrafficLimitInfoResultBO parse(String contentString) {
		TrafficLimitInfoResultBO infoResultBO = new TrafficLimitInfoResultBO();
		if (contentString != null) {
			JSONObject obj = JsonHelper.parseObject(contentString);

			if (obj == null) {
				infoResultBO = null;
			} else {
				try {
					// Time is read as a double and cast, so a fractional value is truncated; 1.9
					// becomes 1.
					infoResultBO.setTime((long) JsonHelper.optDouble(obj, "time"));
					infoResultBO.setMessage(JsonHelper.optString(
							obj, "message", ""));
					infoResultBO.setCode(JsonHelper.optInt(obj, "code",
							-1));
					ArrayList<TrfficDataBO> arrayList = new ArrayList<TrfficDataBO>();

					JSONArray temparrayArray = JsonHelper.optJSONArray(obj,
							"data");
					if (temparrayArray != null) {
						// A failing element stops the loop but keeps the entries read before it; a
						// failure at index 2 leaves entries 0 and 1.
						try {
							for (int i = 0; i < temparrayArray.length(); i++) {
								TrfficDataBO trfficDataBO = new TrfficDataBO();
								JSONObject tempObj = temparrayArray
										.getJSONObject(i);
								trfficDataBO
										.setName(JsonHelper
												.optString(tempObj, "name", ""));
								trfficDataBO
										.setValue(JsonHelper
												.optString(tempObj, "value",
														""));
								trfficDataBO.setId(JsonHelper.optInt(
										tempObj, "id", -1));
								arrayList.add(trfficDataBO);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// Set even when data is absent, so in that case callers get an empty list
					// rather than null.
					infoResultBO.setDataList(arrayList);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return infoResultBO;
	}
}
