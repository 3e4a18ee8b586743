/*
 * Makes the location-sharing calls for a single person and for a crowd. Most calls go through
 * requestObject: fetch returns the parsed reply object or null, and succeeds looks only at the
 * HTTP status. share alone goes through execute, using a request from
 * IMFriendLocationShareRequest.forUuCode. Replies whose entries cannot be read come back as null
 * rather than as partial results.
 */
package com.uu.engine.user.im.server;

import com.uu.engine.http.HttpTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置共享的请求：和一个人（按UU号）或一个群共享位置、取对方（群成员）的位置、报自己的位置。
 * 位置为度，与 SharedLocation 相同
 */
public class LocationShareRequest extends BaseImRequest {

	/** POST /location_shares {uucode}：请求和这个人共享位置 */
	public boolean share(long uucode) {
		return send(IMFriendLocationShareRequest.forUuCode(uucode));
	}

	/** DELETE /location_shares/{uucode}：停止和这个人共享 */
	public boolean cancel(long uucode) {
		return succeeds("DELETE", "/location_shares/" + uucode, null);
	}

	/** GET /location_shares/{uucode}：这个人是否正和我共享 */
	public boolean isSharing(long uucode) {
		JSONObject reply = (JSONObject) fetch("/location_shares/" + uucode);
		// A failure and a reply without sharing both give false, so callers cannot tell them
		// apart.
		return reply != null && reply.optBoolean("sharing", false);
	}

	/** GET /location_shares/{uucode}/location：对方最近报的位置；没有或失败时为null */
	public SharedLocation location(long uucode) {
		JSONObject reply = (JSONObject) fetch("/location_shares/" + uucode + "/location");
		try {
			// An empty object means no location has been reported and gives null, as does an entry
			// that cannot be read.
			return reply == null || reply.length() == 0 ? null : (SharedLocation) JsonSerializer.read(reply, SharedLocation.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/** PUT /location_shares/location {lat, lon, accuracy}：报自己的位置给共享的人 */
	public boolean report(double latitude, double longitude, int accuracy) {
		try {
			// JSONObject.put rejects NaN or infinite coordinates, which then surface as
			// IllegalArgumentException.
			return succeeds("PUT", "/location_shares/location", new JSONObject().put("lat", latitude)
					.put("lon", longitude).put("accuracy", accuracy).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** GET /crowds/{id}/location_shares：群的位置共享是否开着 */
	public Boolean groupSharing(String groupId) {
		JSONObject reply = (JSONObject) fetch("/crowds/" + groupId + "/location_shares");
		// Three states: null when the request failed, otherwise the sharing flag, which is false
		// when it is missing.
		return reply == null ? null : reply.optBoolean("sharing", false);
	}

	/** POST /crowds/{id}/location_shares：打开群的位置共享 */
	public boolean startGroup(String groupId) {
		return succeeds("POST", "/crowds/" + groupId + "/location_shares", null);
	}

	/** DELETE /crowds/{id}/location_shares：关掉群的位置共享 */
	public boolean stopGroup(String groupId) {
		return succeeds("DELETE", "/crowds/" + groupId + "/location_shares", null);
	}

	/** GET /crowds/{id}/locations：{locations:[...]}，群里共享中的成员的位置；失败时为null */
	public SharedLocation[] groupLocations(String groupId) {
		JSONObject reply = (JSONObject) fetch("/crowds/" + groupId + "/locations");
		if (reply == null) {
			return null;
		}
		JSONArray array = reply.optJSONArray("locations");
		// A missing array gives an empty array rather than null, so "nobody sharing" differs from
		// a failure. One entry that cannot be read makes the whole result null.
		SharedLocation[] result = new SharedLocation[array == null ? 0 : array.length()];
		try {
			for (int i = 0; i < result.length; i++) {
				result[i] = (SharedLocation) JsonSerializer.read(array.getJSONObject(i), SharedLocation.class);
			}
		} catch (JSONException e) {
			return null;
		}
		return result;
	}

	private boolean send(ImRequest request) {
		HttpTask task = new HttpTask();
		execute(request, task);
		// Only the HTTP status counts, and the reply body is ignored.
		return task.getResponse().isSuccess();
	}

	private Object fetch(String path) {
		return requestObject("GET", path, null).getData();
	}

	/** 服务器答成功即为true，应答可以没有内容 */
	private boolean succeeds(String method, String path, String body) {
		// This differs from BaseImRequest.send, which also needs a non-empty body.
		return requestObject(method, path, body).getResponse().isSuccess();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
