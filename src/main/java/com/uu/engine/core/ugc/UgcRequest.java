package com.uu.engine.core.ugc;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地点反馈的请求：提交一条（POST /ugc/feedbacks），读回它的处理状态（GET /ugc/feedbacks/{id}）
 */
public class UgcRequest extends BaseImRequest {

	/** 提交一条反馈，服务器收下时为true */
	public boolean submit(FeedbackRequest request) {
		final JSONObject body = new JSONObject();
		try {
			body.put("id", request.getId());
			body.put("app_key", request.getAppKey());
			body.put("version", request.getVersion());
			body.put("type", request.getType());
			body.put("status", request.getStatus());
			body.put("category", request.getCategory());
			body.put("sub_type", request.getSubType());
			body.put("time", request.getTime());
			PlaceInfo p = request.getPlaceInfo();
			if (p != null) {
				JSONObject place = new JSONObject();
				place.put("name", p.name);
				place.put("phone", p.phone);
				place.put("address", p.address);
				place.put("description", p.description);
				place.put("remark", p.remark);
				place.put("contact", p.contact);
				if (p.lon != 0 && p.lat != 0) {
					place.put("lon", p.lon);
					place.put("lat", p.lat);
				}
				place.put("photo", p.photo);
				place.put("photo_original", p.photoOriginal);
				place.put("thumbnail", p.thumbnail);
				body.put("place", place);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		HttpDataTask task = call("POST", "/ugc/feedbacks", body.toString());
		JSONObject saved = (JSONObject) task.getData();
		if (saved != null && request.getPlaceInfo() != null) {
			request.getPlaceInfo().photoUrl = saved.optString("photo_url", null);
		}
		return saved != null;
	}

	/** 服务器上一条反馈的处理状态 {id, status, reason}；取不到时为null */
	public JSONObject state(String id) {
		return (JSONObject) call("GET", "/ugc/feedbacks/" + id, null).getData();
	}

	private HttpDataTask call(final String method, final String path, final String body) {
		HttpDataTask task = new HttpDataTask();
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
				return false;
			}

			@Override
			public String getBody() {
				return body;
			}

			@Override
			public Object parse(String text) throws JSONException {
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
