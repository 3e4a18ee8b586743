/*
 * Topic endpoints on BaseImRequest. The list calls go through requestList with a path, the JSON
 * key holding the array, and the element class; the single topic is read from requestObject's
 * data; posting a comment uses an HttpDataTask and writes the reply's fields back into the
 * caller's CommentInfo.
 */
package com.uu.engine.user.topic.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.PostRequest;
import com.uu.engine.user.topic.bean.CommentInfo;
import com.uu.engine.user.topic.bean.TopicDetail;
import com.uu.engine.user.topic.bean.TopicUser;
import com.uu.json.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 话题的请求：热门话题列表，一个话题与它的评论，评论一个话题
 */
public class TopicRequest extends BaseImRequest {

	/** GET /topics：{topics:[TopicDetail]}，新的在前；失败时为null */
	public List topics() {
		// The array sits under the "topics" key, and each element becomes a TopicDetail.
		return requestList("/topics", "topics", TopicDetail.class);
	}

	/** GET /topics/{id}：一个话题；失败时为null */
	public TopicDetail topic(String topicId) {
		JSONObject reply = (JSONObject) requestObject("GET", "/topics/" + topicId, null).getData();
		// No data means the request failed; a reply that cannot be mapped also gives null, never
		// an exception.
		if (reply == null) {
			return null;
		}
		try {
			return (TopicDetail) JsonSerializer.read(reply, TopicDetail.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/** GET /topics/{id}/comments：{comments:[CommentInfo]}，先发的在前；失败时为null */
	public List comments(String topicId) {
		return requestList("/topics/" + topicId + "/comments", "comments", CommentInfo.class);
	}

	/** POST /topics/{id}/comments，请求体为评论；成功时写回 comment_id、created_time 与发评论的人 */
	public boolean comment(CommentInfo comment) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest("/topics/" + comment.getTopic_id() + "/comments", comment), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		// Server values win when present; otherwise the locally set id and time stay.
		comment.setComment_id(reply.optString("comment_id", comment.getComment_id()));
		comment.setCreated_time(reply.optDouble("created_time", comment.getCreated_time()));
		// A user object that fails to map is only logged. The method still returns true, because
		// the comment was already accepted, and user is set to null when the key is absent.
		try {
			JSONObject user = reply.optJSONObject("user");
			comment.setUser(user == null ? null : (TopicUser) JsonSerializer.read(user, TopicUser.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected String getBaseUrl() {
		// All topic paths are resolved against this server URL.
		return ServerConfig.getServerUrl();
	}
}
