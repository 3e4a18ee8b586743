/*
 * Builds the HTTP calls for moods: publishing, paged mood lists, one mood, its comments and
 * praises, praising, reporting, deleting and news. Reads go through the private get helper. It
 * sends a GET for a path and parses the body into a JSONObject; the code treats a null result as
 * failure. Writes wrap the bean in a PostRequest and read the reply from an HttpDataTask. Publish
 * and comment copy the server-assigned id and created_time back into the caller's object. Typed
 * readers turn JSON into beans with JsonSerializer and return null on any parse error.
 */
package com.uu.engine.user.aroundthing.mood.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodComments;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraises;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfos;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.report.MoodReportRequestBean;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.engine.user.im.server.PostRequest;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情的请求：发布一条心情，取一页心情，一条心情与它的评论，评论、赞、举报与删除，别人对我的心情的新消息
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
		// optString and optDouble fall back to the bean's current values. A reply without mood_id
		// or created_time leaves those fields as they were, and the call still reports success.
		mood.setMood_id(reply.optString("mood_id", mood.getMood_id()));
		mood.setCreated_time(reply.optDouble("created_time", mood.getCreated_time()));
		return true;
	}

	/**
	 * GET /moods?before=&limit=[&status=a,b]：{moods, timestamp}，新的在前，每条心情带它的计数与最新的评论（moment）；
	 * before 为0时从最新的取起，status 为只要这几种心情。失败时为null
	 */
	public JSONObject moods(List statuses, double before, int limit) {
		// The numbers are concatenated directly, so a double prints with its decimal. For example,
		// statuses [1, 2] with before 0 and limit 20 give "/moods?before=0.0&limit=20&status=1,2".
		// An empty or null list adds no status parameter.
		StringBuilder path = new StringBuilder("/moods?before=" + before + "&limit=" + limit);
		if (statuses != null && !statuses.isEmpty()) {
			path.append("&status=");
			for (int i = 0; i < statuses.size(); i++) {
				// The comma goes before every item but the first, so no separator trails the list.
				path.append(i > 0 ? "," : "").append(statuses.get(i));
			}
		}
		return (JSONObject) get(path.toString());
	}

	/** GET /moods?uucode=&before=&limit=：某人的一页心情 {moods, timestamp}，新的在前；失败时为null */
	public MoodPublishBaseInfos userMoods(String uucode, double before, int limit) {
		JSONObject reply = (JSONObject) get("/moods?uucode=" + uucode + "&before=" + before + "&limit=" + limit);
		if (reply == null) {
			return null;
		}
		try {
			return (MoodPublishBaseInfos) JsonSerializer.read(reply, MoodPublishBaseInfos.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/** GET /moods?commenter=&before=&limit=：一个用户评论过的一页心情 {moods, timestamp}，新的在前；失败时为null */
	public MoodPublishBaseInfos commentedMoods(String uucode, double before, int limit) {
		JSONObject reply = (JSONObject) get("/moods?commenter=" + uucode + "&before=" + before + "&limit=" + limit);
		if (reply == null) {
			return null;
		}
		try {
			return (MoodPublishBaseInfos) JsonSerializer.read(reply, MoodPublishBaseInfos.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * GET /moods/news?since=：别人在 since（秒）之后对我的心情的评论与赞 {news:[MoodNewsBaseInfo]}，新的在前；
	 * 失败时为null
	 */
	public List news(double since) {
		JSONObject reply = (JSONObject) get("/moods/news?since=" + since);
		if (reply == null) {
			return null;
		}
		// A reply with no "news" array gives an empty list, not null. One item that fails to parse
		// makes the whole result null.
		List news = new ArrayList();
		JSONArray items = reply.optJSONArray("news");
		try {
			for (int i = 0; items != null && i < items.length(); i++) {
				news.add(JsonSerializer.read(items.getJSONObject(i), MoodNewsBaseInfo.class));
			}
		} catch (JSONException e) {
			return null;
		}
		return news;
	}

	/** GET /moods/{id}：{mood, moment}；失败时为null */
	public JSONObject mood(String moodId) {
		return (JSONObject) get("/moods/" + moodId);
	}

	/**
	 * GET /moods/{id}/comments?mode=&time=&owner=：{comments}。mode 0 为最新的一页，1 为 time 之后的，
	 * 2 为 time 之前的；失败时为null
	 */
	public MoodComments comments(String moodId, int mode, double time, String owner) {
		// owner is concatenated as is, so a null owner is sent as the text "null".
		JSONObject reply = (JSONObject) get("/moods/" + moodId + "/comments?mode=" + mode + "&time=" + time
				+ "&owner=" + owner);
		if (reply == null) {
			return null;
		}
		try {
			return (MoodComments) JsonSerializer.read(reply.toString(), MoodComments.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/** GET /moods/{id}/comments/{comment_id}：一条评论；失败时为null */
	public MoodComment comment(String moodId, String commentId) {
		JSONObject reply = (JSONObject) get("/moods/" + moodId + "/comments/" + commentId);
		if (reply == null) {
			return null;
		}
		try {
			return (MoodComment) JsonSerializer.read(reply, MoodComment.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/** POST /moods/{id}/comments，请求体为评论；成功时写回 comment_id 与 created_time */
	public boolean comment(MoodComment comment) {
		HttpDataTask task = new HttpDataTask();
		// The path comes from the comment's own mood id, so that id has to be set before calling.
		executeForData(new PostRequest("/moods/" + comment.getMood_id() + "/comments", comment), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		comment.setComment_id(reply.optString("comment_id", comment.getComment_id()));
		comment.setCreated_time(reply.optDouble("created_time", comment.getCreated_time()));
		return true;
	}

	/** GET /moods/{id}/praises?before=&limit=：time 之前的一页赞 {praises}，新的在前；失败时为null */
	public MoodPraises praises(String moodId, double before, int limit) {
		JSONObject reply = (JSONObject) get("/moods/" + moodId + "/praises?before=" + before + "&limit=" + limit);
		if (reply == null) {
			return null;
		}
		try {
			return (MoodPraises) JsonSerializer.read(reply, MoodPraises.class);
		} catch (JSONException e) {
			return null;
		}
	}

	/** 赞（POST /moods/{id}/praises）或取消赞（DELETE /moods/{id}/praises） */
	public boolean praise(MoodPraise praise, boolean cancel) {
		String path = "/moods/" + praise.getMood_id() + "/praises";
		if (cancel) {
			// Cancelling sends a DELETE on the same praises path and does not send the praise
			// body.
			return send("DELETE", path);
		}
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest(path, praise), task);
		return task.getData() != null;
	}

	/** 举报一条心情（POST /moods/{id}/reports）或一条评论（POST /moods/{id}/comments/{comment_id}/reports） */
	public boolean report(MoodReportRequestBean report) {
		// A null comment id reports the mood itself. For mood "m1" and comment "c9" the path is
		// "/moods/m1/comments/c9/reports", and without a comment it is "/moods/m1/reports".
		String path = "/moods/" + report.getMood_id()
				+ (report.getComment_id() != null ? "/comments/" + report.getComment_id() : "") + "/reports";
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest(path, report), task);
		// Success means only that the request returned data; the reply's content is not read.
		return task.getData() != null;
	}

	/** DELETE /moods/{id} */
	public boolean delete(String moodId) {
		return send("DELETE", "/moods/" + moodId);
	}

	/**
	 * The path is captured by an anonymous request whose parse turns the response body into a
	 * JSONObject. A body that is not a JSON object throws JSONException inside parse.
	 */
	private Object get(final String path) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return new JSONObject(body);
			}
		}, task);
		return task.getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
