package com.uu.engine.user.aroundthing.asklife.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.PostRequest;

import org.json.JSONObject;

/**
 * 吉事（问答）的请求：提一个问题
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

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
