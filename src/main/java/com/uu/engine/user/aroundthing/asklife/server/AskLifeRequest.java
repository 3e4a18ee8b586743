package com.uu.engine.user.aroundthing.asklife.server;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.im.server.PostRequest;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 吉事（问答）的请求：提一个问题，取一页问题
 */
public class AskLifeRequest extends BaseImRequest {

	/**
	 * POST /asklife/questions，请求体为问题 {user, created_time, context, lat, lon}；
	 * 成功时写回服务器记下的 question_id 与 created_time
	 */
	public boolean ask(AskLifeAskQuestionBaseInfo question) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new PostRequest("/asklife/questions", question), task);
		JSONObject reply = (JSONObject) task.getData();
		if (reply == null) {
			return false;
		}
		question.setQuestion_id(reply.optString("question_id", question.getQuestion_id()));
		question.setCreated_time(reply.optDouble("created_time", question.getCreated_time()));
		return true;
	}

	/**
	 * GET /asklife/questions?before=&limit=[&lat=&lon=]：{questions}，新的在前；before 为0时从最新的取起，
	 * 有中心点时只要它附近的。失败时为null
	 */
	public List<AskLifeAskQuestionBaseInfo> questions(final GeoPoint center, final double before, final int limit) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				String path = "/asklife/questions?before=" + before + "&limit=" + limit;
				if (center != null) {
					path += "&lat=" + CoordinateConverter.convert(center.getLatitude()) + "&lon="
							+ CoordinateConverter.convert(center.getLongitude());
				}
				return path;
			}

			@Override
			public Object parse(String body) throws JSONException {
				JSONArray array = new JSONObject(body).optJSONArray("questions");
				List<AskLifeAskQuestionBaseInfo> list = new ArrayList<AskLifeAskQuestionBaseInfo>();
				for (int i = 0; array != null && i < array.length(); i++) {
					list.add((AskLifeAskQuestionBaseInfo) JsonSerializer.read(array.getJSONObject(i),
							AskLifeAskQuestionBaseInfo.class));
				}
				return list;
			}
		}, task);
		return (List<AskLifeAskQuestionBaseInfo>) task.getData();
	}

	/** GET /asklife/users/{uucode}/statistics：一个用户的提问、回答、被采纳数；失败时为null */
	public AskLifeUserStatistics statistics(final String uucode) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/asklife/users/" + uucode + "/statistics";
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, AskLifeUserStatistics.class);
			}
		}, task);
		return (AskLifeUserStatistics) task.getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
