package com.uu.engine.user.aroundthing.mood.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.PostRequest;

import org.json.JSONObject;

/**
 * 心情的请求：发布一条心情
 */
public class MoodRequest extends BaseImRequest {

	/**
	 * POST /moods，请求体为心情 {user, created_time, context, lat, lon, status}；
	 * 成功时写回服务器记下的 mood_id 与 created_time
	 * @return 是否发布成功
	 */
	public boolean publish(MoodPublishBaseInfo mood) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest("/moods", mood), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		mood.setMood_id(reply.optString("mood_id", mood.getMood_id()));
		mood.setCreated_time(reply.optDouble("created_time", mood.getCreated_time()));
		return true;
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
