/*
 * Wraps the balloon endpoints of the IM server on top of BaseImRequest, with every path joined to
 * the server root from getBaseUrl. Calls that return one object build an ImDataRequest with a
 * method, a path, an optional body and a parser. They hand it to executeForData with an
 * HttpDataTask and then read the parsed result back from that task. List calls go through
 * requestList, and report only reads the success flag of the response. The result is read right
 * after executeForData returns, so these methods rely on that call having filled the task.
 */
package com.uu.engine.user.explore.balloon.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonPuttingResData;
import com.uu.engine.user.explore.balloon.bean.BalloonReplyingData;
import com.uu.engine.user.explore.balloon.bean.BalloonReplyingResData;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.json.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 气球的请求：放一个气球，自己放出的气球与它们收到的回复，捡一个别人的气球，回复捡到的气球，举报气球
 */
public class BalloonRequest extends BaseImRequest {

	/**
	 * POST /balloons，请求体 {context, lat, lon}：{balloon_id, created_time}；失败时为null
	 */
	public BalloonPuttingResData put(final BalloonSendingParam param) {
		// The cast matches the reply type passed to post, so the result is either a
		// BalloonPuttingResData or null.
		return (BalloonPuttingResData) post("/balloons", param, BalloonPuttingResData.class);
	}

	/**
	 * GET /balloons/random?lat=&lon=：离这个位置不远的一个别人的气球；没有（404）或失败时为null
	 */
	public BalloonGettingData random(final double lat, final double lon) {
		// The anonymous request below stores its parse result in this task, and getData reads it
		// once executeForData is done.
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				// Coordinates use Java's default double-to-text form, so lat 39.9 and lon 116.4
				// give "/balloons/random?lat=39.9&lon=116.4".
				return "/balloons/random?lat=" + lat + "&lon=" + lon;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, BalloonGettingData.class);
			}
		}, task);
		return (BalloonGettingData) task.getData();
	}

	/** GET /balloons：自己放出的气球 {balloons}，新的在前；失败时为null */
	public List mine() {
		return requestList("/balloons", "balloons", BalloonGettingData.class);
	}

	/** GET /balloons/{balloonId}/replies：自己的气球收到的回复 {replies}，先回的在前；失败时为null */
	public List replies(String balloonId) {
		// The second argument names the key in the reply that holds the array, here "replies", and
		// the third is the element type.
		return requestList("/balloons/" + balloonId + "/replies", "replies", BalloonReplyingData.class);
	}

	/**
	 * POST /balloons/{balloonId}/replies，请求体 {context, lat, lon}：{reply_id, created_time}；失败时为null
	 */
	public BalloonReplyingResData reply(String balloonId, BalloonSendingParam param) {
		return (BalloonReplyingResData) post("/balloons/" + balloonId + "/replies", param,
				BalloonReplyingResData.class);
	}

	/**
	 * POST /balloons/{balloonId}/reports，请求体 {reason}
	 * @return 是否举报成功
	 */
	public boolean report(String balloonId, String reason) {
		try {
			// A null reason is sent as an empty string, so reason "spam" gives the body
			// {"reason":"spam"} and null gives {"reason":""}.
			return requestObject("POST", "/balloons/" + balloonId + "/reports",
					new JSONObject().put("reason", reason == null ? "" : reason).toString()).getResponse().isSuccess();
		} catch (JSONException e) {
			// The checked JSONException from building the body becomes an unchecked exception, so
			// callers of report need not catch it.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Shared by put and reply: it POSTs the serialised param to path and parses the reply into
	 * replyType, returning whatever the task holds afterwards.
	 */
	private Object post(final String path, final BalloonSendingParam param, final Class<?> replyType) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public String getBody() {
				// The body is built from param with toJson, which is not defined in this class.
				return toJson(param);
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, replyType);
			}
		}, task);
		return task.getData();
	}

	@Override
	protected String getBaseUrl() {
		// Every relative path used above is appended to this server URL.
		return ServerConfig.getServerUrl();
	}
}
