package com.uu.engine.user.sns.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.engine.user.im.server.PostRequest;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoments;
import com.uu.json.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈的请求：发布动态，取一个用户的动态
 */
public class SnsRequest extends BaseImRequest {

	/**
	 * POST /sns/moments，请求体为动态 {uucode, created_time, context, reminds}；
	 * 成功时写回服务器记下的 moment_id 与 created_time
	 */
	public boolean publish(SNSMoment moment) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest("/sns/moments", moment), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		moment.setMoment_id(reply.optString("moment_id", moment.getMoment_id()));
		moment.setCreated_time(reply.optDouble("created_time", moment.getCreated_time()));
		return true;
	}

	/** GET /sns/moments?uucode=&page=：{moments, timestamp}，新的在前；失败时为null */
	public SNSMoments fetchMoments(final String uucode, final int page) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/sns/moments?uucode=" + uucode + "&page=" + page;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, SNSMoments.class);
			}
		}, task);
		return (SNSMoments) task.getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
