/*
 * Builds the request that lists all destination-history entries and turns a JSON array reply into
 * a DestinationHistoryResult. Only a 200 reply produces a result. Any other code returns null, so
 * callers must check for null before reading success.
 */
package com.uu.uunavi.biz.route.history;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.json.JsonHelper;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryInfo;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ListDestinationsRequest extends IContentStringRequest {
	private final DestinationHistoryRequest request;

	ListDestinationsRequest(DestinationHistoryRequest request) {
		this.request = request;
	}

	@Override
	public final Object parseContent(int code, String content) throws Exception {
		// 200 列举成功
		DestinationHistoryResult result = null;
		if (code == 200) {
			result = new DestinationHistoryResult();
			result.setSuccess(true);

			JSONArray jsonArray = JsonHelper.parseArray(content);

			// When parseArray returns null, the result still reports success but has no
			// destination list set.
			if (jsonArray != null) {
				int length = jsonArray.length();
				DestinationHistoryInfo item;
				List<DestinationHistoryInfo> destinations = new ArrayList<DestinationHistoryInfo>(
						length);

				for (int i = 0; i < length; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					item = new DestinationHistoryInfo();
					// The reply's uid fills address; a missing uid or name becomes an empty
					// string.
					item.setAddress(JsonHelper.optString(json, "uid", ""));
					item.setName(JsonHelper.optString(json, "name", ""));
					// 度 -> 1/2560 秒
					int lat = (int) (JsonHelper.optDouble(json, "lat")
							* 2560.0 * 3600);
					// Each value is multiplied by 2560.0, then by 3600, and truncated toward zero.
					// For example, 1.5 becomes 13824000 and -1.5 becomes -13824000, and 180 gives
					// 1658880000, which still fits in an int.
					int lon = (int) (JsonHelper.optDouble(json, "lon")
							* 2560.0 * 3600);
					// GeoPoint takes lat first.
					GeoPoint intGeoPoint = (new GeoPoint(lat, lon));
					item.setPoint(intGeoPoint);
					
					destinations.add(item);
				}

				result.setDestinations(destinations);
			}
		}

		return result;
	}

	@Override
	public final RequestInfo buildRequestInfo() throws Exception {
		RequestInfo info = new RequestInfo();

		info.setMethod(3);
		info.setUrl(request.getBaseUrl() + "/histories/dests");

		info.setHeaders(request.addDefaultHeaders(null));
		return info;
	}
}
