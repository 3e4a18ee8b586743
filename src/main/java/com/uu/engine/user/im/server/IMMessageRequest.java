package com.uu.engine.user.im.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.bean.po.ConversationContentPo;
import com.uu.engine.user.im.server.msg.AccountMsg;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息的请求：发一条消息给一个人，取上次以来发给我的消息
 */
public class IMMessageRequest extends BaseImRequest {

	/** 取回的聊天消息、账号消息（新邻友等）与服务器时间，下次从这个时间接着取 */
	public static class Received {

		public final List<ConversationContentPo> messages;

		public final List<AccountMsg> notices;

		public final double timestamp;

		Received(List<ConversationContentPo> messages, List<AccountMsg> notices, double timestamp) {
			this.messages = messages;
			this.notices = notices;
			this.timestamp = timestamp;
		}
	}

	/**
	 * POST /im/persons/{uucode}/messages，请求体为消息 {uid, category, code, entity}；
	 * 成功时把服务器记下的发送者与时间写回消息
	 */
	public ImResult sendPersonMessage(String uucode, ConversationContentPo message) {
		HttpDataTask task = requestObject("POST", "/im/persons/" + uucode + "/messages", ImRequest.toJson(message));
		ImResult result = new ImResult();
		ImError error = new ImError();
		error.setHttpCode(task.getResponse().getStatusCode());
		JSONObject reply = (JSONObject) task.getData();
		if (reply != null) {
			message.setSender(reply.optString("sender", message.getSender()));
			message.setCreateTime(reply.optDouble("time", message.getCreateTime()));
		}
		result.setError(error);
		return result;
	}

	/** GET /im/messages?since=时间：{messages:[...], notices:[...], timestamp}；失败时 data 为null */
	public HttpDataTask fetchMessages(final double since) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/im/messages?since=" + since;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return parseReceived(body);
			}
		}, task);
		return task;
	}

	/** 解析取回的消息；读不出的单条消息被跳过 */
	static Received parseReceived(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		JSONArray array = json.optJSONArray("messages");
		List<ConversationContentPo> list = new ArrayList<ConversationContentPo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					list.add((ConversationContentPo) JsonSerializer.read(array.getJSONObject(i),
							ConversationContentPo.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		JSONArray noticeArray = json.optJSONArray("notices");
		List<AccountMsg> notices = new ArrayList<AccountMsg>();
		if (noticeArray != null) {
			for (int i = 0; i < noticeArray.length(); i++) {
				try {
					notices.add((AccountMsg) JsonSerializer.read(noticeArray.getJSONObject(i), AccountMsg.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return new Received(list, notices, json.optDouble("timestamp", 0));
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
