/*
 * Builds the JSON body for one place-feedback submission and sends it, and fetches the state of a
 * single feedback. Both go through call, which wraps the method, path and body in an unauthorized
 * ImDataRequest against ServerConfig's URL. Its parse turns the response into a JSONObject, which
 * the caller reads from the HttpDataTask.
 */
package com.uu.engine.core.ugc;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.data.ImageEncoder;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.model.RelatedPoi;
import com.uu.engine.util.file.PhotoUtils;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 地点反馈的请求：提交一条（POST /ugc/feedbacks），读回它的处理状态（GET /ugc/feedbacks/{id}）
 */
public class UgcRequest extends BaseImRequest {

	/** 提交一条反馈，服务器收下时为true */
	public boolean submit(FeedbackRequest request) {
		final JSONObject body = new JSONObject();
		try {
			// Values are copied as the getters return them; JSONObject.put with a null value
			// removes the key, so absent fields are left out of the body.
			body.put("id", request.getId());
			body.put("app_key", request.getAppKey());
			body.put("version", request.getVersion());
			body.put("type", request.getType());
			body.put("status", request.getStatus());
			body.put("category", request.getCategory());
			body.put("sub_type", request.getSubType());
			body.put("time", request.getTime());
			body.put("user_id", request.getUserId());
			body.put("device_type", request.getDeviceType());
			body.put("action", request.getAction());
			body.put("source", request.getSource());
			RelatedPoi poi = request.getRelatedPoi();
			if (poi != null) {
				JSONObject related = new JSONObject();
				related.put("name", poi.name);
				related.put("address", poi.address);
				related.put("phone", poi.phone);
				related.put("description", poi.description);
				related.put("lon", poi.lon);
				related.put("lat", poi.lat);
				body.put("related_poi", related);
			}
			PlaceInfo p = request.getPlaceInfo();
			if (p != null) {
				JSONObject place = new JSONObject();
				place.put("name", p.name);
				place.put("phone", p.phone);
				place.put("address", p.address);
				place.put("description", p.description);
				place.put("remark", p.remark);
				place.put("contact", p.contact);
				// Coordinates are sent only when both are non-zero, so a place at lon 0 or lat 0
				// goes without them.
				if (p.lon != 0 && p.lat != 0) {
					place.put("lon", p.lon);
					place.put("lat", p.lat);
				}
				// 照片先存成文件的，上传时读出写成 Base64
				place.put("photo", p.photo != null ? p.photo : readEncoded(p.uploadPhotoPath));
				place.put("photo_original", p.photoOriginal);
				// As with photo, a thumbnail already held as text wins over reading thumbnailPath.
				place.put("thumbnail", p.thumbnail != null ? p.thumbnail : readEncoded(p.thumbnailPath));
				body.put("place", place);
			}
		} catch (JSONException e) {
			// With literal keys, put only throws here for a non-finite number; that is rethrown
			// unchecked instead of returning false.
			throw new IllegalArgumentException(e);
		}
		HttpDataTask task = call("POST", "/ugc/feedbacks", body.toString());
		// The task is read as soon as call returns, and success is judged only by getting a
		// non-null parsed object back.
		JSONObject saved = (JSONObject) task.getData();
		if (saved != null && request.getPlaceInfo() != null) {
			// The stored photo URL from the response is written back into the caller's PlaceInfo;
			// a missing key gives null.
			request.getPlaceInfo().photoUrl = saved.optString("photo_url", null);
		}
		return saved != null;
	}

	/** 文件的内容写成 Base64；没有文件或读不出时为null */
	private static String readEncoded(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			// An IOException is swallowed, so an unreadable photo file just leaves the field null,
			// and put then drops it.
			return ImageEncoder.encodeToString(PhotoUtils.readFileBytes(path));
		} catch (IOException e) {
			return null;
		}
	}

	/** 服务器上一条反馈的处理状态 {id, status, reason}；取不到时为null */
	public JSONObject state(String id) {
		return (JSONObject) call("GET", "/ugc/feedbacks/" + id, null).getData();
	}

	private HttpDataTask call(final String method, final String path, final String body) {
		HttpDataTask task = new HttpDataTask();
		// The task is read right after executeForData returns, so these requests are meant to run
		// on a worker thread.
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return method;
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public boolean isAuthorized() {
				// Requests are sent without authorization.
				return false;
			}

			@Override
			public String getBody() {
				return body;
			}

			@Override
			public Object parse(String text) throws JSONException {
				// A response that is not a JSON object makes parse throw JSONException.
				return new JSONObject(text);
			}
		}, task);
		return task;
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
