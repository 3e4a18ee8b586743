/*
 * Client for the friend-feed endpoints, built on BaseImRequest. Most calls create an HttpDataTask,
 * hand executeForData an anonymous ImDataRequest giving method, path, optional body and a parse
 * step, then read the parsed object back with task.getData(). A null there is the failure signal
 * callers see. toBundle is shared by the timeline and the moment detail, so both yield the same
 * bundle shape. updateCover chains two requests: an upload, then a settings write.
 */
package com.uu.engine.user.sns.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.http.HttpTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.engine.user.im.server.ImRequest;
import com.uu.engine.user.im.server.PostRequest;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.bean.SnsMessage;
import com.uu.engine.user.sns.bean.SysMsgConfidants;
import com.uu.engine.user.sns.bean.message.SNSMsgCommentBean;
import com.uu.engine.user.sns.bean.message.SNSMsgPraiseBean;
import com.uu.engine.user.sns.bean.message.SNSMsgRemindMeBean;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSComments;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSLocalDynamicMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoments;
import com.uu.engine.user.sns.bean.communication.SNSPraises;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.engine.user.sns.bean.setting.SnsSetting;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的请求：发布动态，取一个用户的动态，取朋友圈首页（自己与邻友）的动态，评论、赞，
 * 新消息数，朋友圈设置（封面图）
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
		// optString and optDouble fall back to the moment's current values, so a reply missing
		// either key leaves the local id or time in place.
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
				// Query values are joined as they are, without encoding; page is sent exactly as
				// passed.
				return "/sns/moments?uucode=" + uucode + "&page=" + page;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, SNSMoments.class);
			}
		}, task);
		return (SNSMoments) task.getData();
	}

	/**
	 * GET /sns/timeline[?before=]：自己与邻友的动态（比 before 早的一页，新的在前），每条为
	 * {moment, owner, comments, praise_count, comment_count, is_praised}；失败时为null
	 */
	public List fetchTimeline(final double before) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				// A before of zero or less asks for the newest page. A positive double is appended
				// with Double.toString, so 1.4E9 appears as "?before=1.4E9", because values from
				// 10^7 up print in exponent form.
				return "/sns/timeline" + (before > 0 ? "?before=" + before : "");
			}

			@Override
			public Object parse(String body) throws JSONException {
				// getJSONArray throws JSONException when the reply has no moments array, so such a
				// body never yields a partial list.
				JSONArray items = new JSONObject(body).getJSONArray("moments");
				List bundles = new ArrayList();
				for (int i = 0; i < items.length(); i++) {
					bundles.add(toBundle(items.getJSONObject(i)));
				}
				return bundles;
			}
		}, task);
		return (List) task.getData();
	}

	/**
	 * Builds one feed entry from a server item: the moment, its optional owner, a fresh comment
	 * list, and the counters.
	 */
	private static SnsMomentBundle toBundle(JSONObject item) throws JSONException {
		SnsMomentBundle bundle = new SnsMomentBundle();
		SNSMoment moment = (SNSMoment) JsonSerializer.read(item.getJSONObject("moment"), SNSMoment.class);
		// Moments that came from the server are marked with the normal send status, setting them
		// apart from local drafts.
		moment.setSend_status(SNSMoment.EDB_USER_DATA_STATUS_NORMAL);
		bundle.setMoment(moment);
		if (item.has("owner")) {
			bundle.setUser((User) JsonSerializer.read(item.getJSONObject("owner"), User.class));
		}
		// Comments and counters are read from the item as a whole, not from a nested key. A
		// missing comment list becomes an empty list, so callers never get null there.
		List comments = ((SNSComments) JsonSerializer.read(item, SNSComments.class)).getSnsCommentsList();
		bundle.setComments(comments == null ? new ArrayList() : new ArrayList(comments));
		SNSLocalDynamicMoment local = (SNSLocalDynamicMoment) JsonSerializer.read(item, SNSLocalDynamicMoment.class);
		// The counter record takes the moment's id and time so it can be matched back to its
		// moment.
		local.setMoment_id(moment.getMoment_id());
		local.setCreated_time(moment.getCreated_time());
		bundle.setLocalMoment(local);
		return bundle;
	}

	/**
	 * GET /sns/messages：自己的朋友圈新消息（新的在前）{code, time, from, moment, comment}，读过即算已读；
	 * 失败时为null
	 */
	public List fetchMessages() {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/sns/messages";
			}

			@Override
			public Object parse(String body) throws JSONException {
				JSONArray items = new JSONObject(body).getJSONArray("messages");
				List messages = new ArrayList();
				for (int i = 0; i < items.length(); i++) {
					messages.add(toMessage(items.getJSONObject(i)));
				}
				return messages;
			}
		}, task);
		return (List) task.getData();
	}

	/**
	 * Converts one server message into a system message with its sender; code, time, moment and
	 * from are all required, and a missing key throws JSONException.
	 */
	private static SnsMessage toMessage(JSONObject item) throws JSONException {
		SysMsgConfidants msg = new SysMsgConfidants();
		msg.setCode(item.getInt("code"));
		msg.setTime(item.getDouble("time"));
		SNSMoment moment = (SNSMoment) JsonSerializer.read(item.getJSONObject("moment"), SNSMoment.class);
		moment.setSend_status(SNSMoment.EDB_USER_DATA_STATUS_NORMAL);
		// A comment notice also carries the comment, linked to its moment. A praise code gets a
		// praise entity, and every other code falls through to a remind-me entity.
		if (msg.getCode() == SysMsgConfidants.TYPE_COMMNET) {
			SNSComment comment = (SNSComment) JsonSerializer.read(item.getJSONObject("comment"), SNSComment.class);
			comment.setMoment_id(moment.getMoment_id());
			SNSMsgCommentBean entity = new SNSMsgCommentBean();
			entity.setMoment_id(moment.getMoment_id());
			entity.setComment_id(comment.getComment_id());
			entity.setSnsComment(comment);
			entity.setSnsMoment(moment);
			msg.setMessageEntity(entity);
		} else if (msg.getCode() == SysMsgConfidants.TYPE_PRAISE_ME) {
			SNSMsgPraiseBean entity = new SNSMsgPraiseBean();
			entity.setMoment_id(moment.getMoment_id());
			entity.setSnsMoment(moment);
			msg.setMessageEntity(entity);
		} else {
			SNSMsgRemindMeBean entity = new SNSMsgRemindMeBean();
			entity.setMoment_id(moment.getMoment_id());
			entity.setSnsMoment(moment);
			msg.setMessageEntity(entity);
		}
		return new SnsMessage(msg, (User) JsonSerializer.read(item.getJSONObject("from"), User.class));
	}

	/** 一条动态的详情：动态（带主人、评论与计数）与赞；code 为 OK、NOT_FOUND 或 FAILED */
	public static class MomentDetail {
		public int code;
		public SnsMomentBundle bundle;
		public List praises;
	}

	/** GET /sns/moments/{id}/detail：{moment, owner, comments, praises, praise_count, comment_count, is_praised} */
	public MomentDetail fetchMomentDetail(final String momentId) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/sns/moments/" + momentId + "/detail";
			}

			@Override
			public Object parse(String body) throws JSONException {
				JSONObject item = new JSONObject(body);
				MomentDetail detail = new MomentDetail();
				detail.code = SnsServerResponse.OK;
				detail.bundle = toBundle(item);
				List praises = ((SNSPraises) JsonSerializer.read(item, SNSPraises.class)).getList();
				// As with comments, the praise list is copied, and an absent list becomes empty
				// instead of null.
				detail.praises = praises == null ? new ArrayList() : new ArrayList(praises);
				return detail;
			}
		}, task);
		MomentDetail detail = (MomentDetail) task.getData();
		if (detail == null) {
			detail = new MomentDetail();
			// With no parsed data, an HTTP 404 maps to NOT_FOUND and any other outcome to FAILED.
			detail.code = task.getResponse().getStatusCode() == 404 ? SnsServerResponse.NOT_FOUND
					: SnsServerResponse.FAILED;
		}
		return detail;
	}

	/** POST /sns/moments/{id}/comments {context:[entity], reply}：服务器记下的评论；失败时为null */
	public SNSComment comment(String momentId, SNSReplyUser reply, SNSContextEntityStruts.SNSContextEntity entity) {
		final JSONObject body = new JSONObject();
		try {
			// The body is built before any request is sent. A serialization error surfaces as
			// IllegalArgumentException, and a null reply leaves the reply key out entirely.
			body.put("context", new JSONArray().put(JsonSerializer.write(entity)));
			if (reply != null) {
				body.put("reply", JsonSerializer.write(reply));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		final String path = "/sns/moments/" + momentId + "/comments";
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public String getBody() {
				return body.toString();
			}

			// This parameter named reply shadows the SNSReplyUser argument; inside parse it is the
			// response body text.
			@Override
			public Object parse(String reply) throws JSONException {
				return JsonSerializer.read(reply, SNSComment.class);
			}
		}, task);
		return (SNSComment) task.getData();
	}

	/**
	 * PUT（赞）或 DELETE（取消赞）/sns/moments/{id}/praise：{praise_count, is_praised}；失败时为null
	 */
	public SNSLocalDynamicMoment praise(final String momentId, final boolean praise) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				// The same path serves both directions: true sends PUT to add a praise, false
				// sends DELETE to remove it.
				return praise ? "PUT" : "DELETE";
			}

			@Override
			public String getPath() {
				return "/sns/moments/" + momentId + "/praise";
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, SNSLocalDynamicMoment.class);
			}
		}, task);
		return (SNSLocalDynamicMoment) task.getData();
	}

	/** GET /sns/unread：别人对自己动态的新评论与赞的条数；失败时为 -1 */
	public int fetchUnreadCount() {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/sns/unread";
			}

			@Override
			public Object parse(String body) throws JSONException {
				return Integer.valueOf(new JSONObject(body).getInt("count"));
			}
		}, task);
		Integer count = (Integer) task.getData();
		// -1 keeps a failed request apart from a real count of zero.
		return count == null ? -1 : count.intValue();
	}

	/** GET /sns/setting?uucode=：一个用户的朋友圈设置 {cover}；失败时为null */
	public SnsSetting fetchSetting(final String uucode) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/sns/setting?uucode=" + uucode;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, SnsSetting.class);
			}
		}, task);
		SnsSetting setting = (SnsSetting) task.getData();
		if (setting != null) {
			// The reply carries only the cover, so the requested uucode is stamped on to say whose
			// setting it is.
			setting.setUucode(uucode);
		}
		return setting;
	}

	/**
	 * 换自己的封面图：图片传到 POST /storages/images（得到它的地址），再 PUT /sns/setting {cover}
	 * @return 封面图的地址，失败时为null
	 */
	public String updateCover(File picture) {
		// If the upload yields no URL, the settings request is never sent.
		String url = uploadPicture(picture);
		if (url == null) {
			return null;
		}
		final SnsSetting setting = new SnsSetting();
		setting.setCover(url);
		HttpTask task = new HttpTask();
		// Only the success of this PUT matters, so the plain execute with an HttpTask is used and
		// no body is parsed.
		execute(new ImRequest() {
			@Override
			public String getMethod() {
				return "PUT";
			}

			@Override
			public String getPath() {
				return "/sns/setting";
			}

			@Override
			public String getBody() {
				return toJson(setting);
			}
		}, task);
		// The uploaded URL is returned only when the PUT succeeds; otherwise the upload stays
		// orphaned and null comes back.
		return task.getResponse().isSuccess() ? url : null;
	}

	@Override
	protected String getBaseUrl() {
		// Every path in this class is resolved against this server URL.
		return ServerConfig.getServerUrl();
	}
}
