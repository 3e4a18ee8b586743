/*
 * Sends chat messages to a person or a crowd, and fetches everything received since a given server
 * time. Sending goes through requestObject and copies the sender and time the server recorded back
 * into the caller's message. Fetching parses messages, their crowd ids and account notices into a
 * Received. The caller passes that Received's timestamp as since on the next fetch.
 */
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
 * 聊天消息的请求：发一条消息给一个人或一个群，取上次以来发给我的消息
 */
public class IMMessageRequest extends BaseImRequest {

	/** 取回的聊天消息、账号消息（新邻友等）与服务器时间，下次从这个时间接着取 */
	public static class Received {

		public final List<ConversationContentPo> messages;

		/** 每条消息所在的群的ID（与 messages 一一对应），单聊消息为null */
		public final List<String> crowds;

		public final List<AccountMsg> notices;

		public final double timestamp;

		Received(List<ConversationContentPo> messages, List<String> crowds, List<AccountMsg> notices, double timestamp) {
			this.messages = messages;
			this.crowds = crowds;
			this.notices = notices;
			this.timestamp = timestamp;
		}
	}

	/**
	 * POST /im/persons/{uucode}/messages，请求体为消息 {uid, category, code, entity}；
	 * 成功时把服务器记下的发送者与时间写回消息
	 */
	public ImResult sendPersonMessage(String uucode, ConversationContentPo message) {
		return send("/im/persons/" + uucode + "/messages", message);
	}

	/** POST /crowds/{id}/messages：发一条消息给群里的其他人，请求体与应答同上 */
	public ImResult sendGroupMessage(String crowdId, ConversationContentPo message) {
		return send("/crowds/" + crowdId + "/messages", message);
	}

	/**
	 * Shared by both send methods. Only the target path differs, and the message is serialised as
	 * the body.
	 */
	private ImResult send(String path, ConversationContentPo message) {
		HttpDataTask task = requestObject("POST", path, ImRequest.toJson(message));
		ImResult result = new ImResult();
		ImError error = new ImError();
		// No error code is set here, so success means a 2xx status.
		error.setHttpCode(task.getResponse().getStatusCode());
		JSONObject reply = (JSONObject) task.getData();
		// Reply is null on failure, which leaves the message untouched. A reply missing sender or
		// time keeps that field's old value.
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
				// since uses Java's default double text, so 0 gives since=0.0.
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
		List<String> crowds = new ArrayList<String>();
		if (array != null) {
			// A message that cannot be read is printed and skipped, and its crowd id is not added,
			// so messages and crowds stay the same length and line up by index. Three messages
			// with the second unreadable give two entries in each list.
			for (int i = 0; i < array.length(); i++) {
				try {
					list.add((ConversationContentPo) JsonSerializer.read(array.getJSONObject(i),
							ConversationContentPo.class));
					// optString with a null default gives null for one-to-one messages that carry
					// no crowd_id.
					crowds.add(array.getJSONObject(i).optString("crowd_id", null));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		JSONArray noticeArray = json.optJSONArray("notices");
		List<AccountMsg> notices = new ArrayList<AccountMsg>();
		if (noticeArray != null) {
			// As with messages, an unreadable notice is skipped without failing the rest.
			for (int i = 0; i < noticeArray.length(); i++) {
				try {
					notices.add((AccountMsg) JsonSerializer.read(noticeArray.getJSONObject(i), AccountMsg.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// A missing timestamp gives 0, which would make the next fetch start from time zero.
		return new Received(list, crowds, notices, json.optDouble("timestamp", 0));
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
