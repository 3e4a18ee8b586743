/*
 * Wraps the friend-related server calls: users changed since a given time, friend and confidant
 * requests, single profiles, the blacklist, confidant removal, reports, nearby users and contact
 * matching. Calls that return data use executeForData with an anonymous ImDataRequest whose parse
 * builds the typed result. Calls that only succeed or fail use execute and put the HTTP status
 * into an ImResult. Each method reads the task right after the call, so it returns only once the
 * response is in.
 */
package com.uu.engine.user.im.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.http.HttpTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.bean.req.IMNearByReq;
import com.uu.engine.user.im.bean.res.ContactListInfo;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻友的请求：取上次以来有变化的邻友，加一个邻友或悠密，取一个用户的资料
 */
public class IMFriendRequest extends BaseImRequest {

	/** GET /im/friends?section=时间, ：{friends, deleted, timestamp}；失败时 data 为null */
	public HttpDataTask fetchFriends(final double since) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				// since is written in Java's default double text plus a trailing comma, so since 0
				// gives section=0.0,.
				return "/im/friends?section=" + since + ",";
			}

			@Override
			public Object parse(String body) throws JSONException {
				// A body that ContactListInfo cannot be read from throws, and executeForData then
				// leaves data null.
				return JsonSerializer.read(body, ContactListInfo.class);
			}
		}, task);
		return task;
	}

	/** POST /im/friends {uucode, desc}：请求加对方为邻友 */
	public ImResult addFriend(final String uucode, final String desc) {
		// desc is the request text. A null desc is sent as an empty string.
		return request("/im/friends", uucode, "desc", desc);
	}

	/** POST /im/confidants {uucode, verify}：请求加对方为悠密，对方收到验证消息（10007），同意后两人互为悠密 */
	public ImResult addConfidant(final String uucode, final String verify) {
		return request("/im/confidants", uucode, "verify", verify);
	}

	/** POST path {uucode, key: text}：对一个用户的请求 */
	private ImResult request(final String path, final String uucode, final String key, final String text) {
		HttpTask task = new HttpTask();
		execute(new ImRequest() {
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
				try {
					return new JSONObject().put("uucode", uucode).put(key, text == null ? "" : text).toString();
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}, task);
		ImResult result = new ImResult();
		ImError error = new ImError();
		// The error code stays 0 unless the check below sets it, so success otherwise rests on a
		// 2xx status alone.
		error.setHttpCode(task.getResponse().getStatusCode());
		// A 422 reply whose error list is non-empty becomes code -11 with a fixed "user does not
		// exist" message. The list's contents are not read. A 422 reply without listed errors
		// keeps code 0, but it still fails on its status.
		if (task.getEntity() != null && task.getEntity().getErrors() != null && task.getEntity().getErrors().length > 0) {
			error.setErrorCode(-11);
			error.setMessage("此用户不存在");
		}
		result.setError(error);
		return result;
	}

	/** GET /im/users/{uucode}：一个用户的资料；没有这个用户或失败时为null */
	public User fetchUser(final String uucode) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/im/users/" + uucode;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, User.class);
			}
		}, task);
		// This request's parse only returns User, so the cast holds. The result is null for a
		// non-2xx status, an empty body or an unreadable profile.
		return (User) task.getData();
	}

	/** 黑名单：POST /im/blacklist {uucode} 加入，DELETE /im/blacklist/{uucode} 移出 */
	public ImResult blacklist(final String uucode, final boolean add) {
		// Adding posts {uucode} to the collection. Removing puts the uucode in the path and sends
		// no body, because send leaves the body null when key is null.
		return send(add ? "POST" : "DELETE", add ? "/im/blacklist" : "/im/blacklist/" + uucode, add ? "uucode" : null, uucode);
	}

	/** DELETE /im/confidants/{uucode}：悠密退回邻友 */
	public ImResult removeConfidant(final String uucode) {
		return send("DELETE", "/im/confidants/" + uucode, null, null);
	}

	/** 发一个只看成败的请求；key 不为null时请求体为 {key: value} */
	private ImResult send(final String method, final String path, final String key, final String value) {
		HttpTask task = new HttpTask();
		execute(new ImRequest() {
			@Override
			public String getMethod() {
				return method;
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public String getBody() {
				if (key == null) {
					return null;
				}
				try {
					return new JSONObject().put(key, value).toString();
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}, task);
		ImResult result = new ImResult();
		ImError error = new ImError();
		error.setHttpCode(task.getResponse().getStatusCode());
		result.setError(error);
		return result;
	}

	/** POST /im/users/{uucode}/reports {reason}：举报一个用户 */
	public ImResult report(final String uucode, final String reason) {
		HttpTask task = new HttpTask();
		execute(new ImRequest() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getPath() {
				return "/im/users/" + uucode + "/reports";
			}

			@Override
			public String getBody() {
				try {
					// A null reason is sent as an empty string.
					return new JSONObject().put("reason", reason == null ? "" : reason).toString();
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}, task);
		ImResult result = new ImResult();
		ImError error = new ImError();
		error.setHttpCode(task.getResponse().getStatusCode());
		result.setError(error);
		return result;
	}

	/**
	 * GET /im/nearby?lat&lon&page_num&page_size&time&gender：附近的人（带 location 的用户），
	 * 点为空时不带经纬度；失败时为null
	 */
	public List<User> fetchNearby(final IMNearByReq req) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				StringBuilder path = new StringBuilder("/im/nearby?page_num=").append(req.getPageNum())
						.append("&page_size=").append(req.getPageSize()).append("&time=").append((long) req.getTime());
				// Latitude and longitude are added only when a point is set, and each passes
				// through CoordinateConverter.convert first. Without a point the server gets no
				// position at all.
				if (req.getGeoPoint() != null) {
					path.append("&lat=").append(CoordinateConverter.convert(req.getGeoPoint().getLatitude())).append("&lon=")
							.append(CoordinateConverter.convert(req.getGeoPoint().getLongitude()));
				}
				if (req.getGender() != null) {
					try {
						// Java requires every platform to support UTF-8, so this catch only turns
						// a checked exception into an unchecked one.
						path.append("&gender=").append(URLEncoder.encode(req.getGender(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				}
				return path.toString();
			}

			@Override
			public Object parse(String body) throws JSONException {
				// A reply without users gives an empty list. One entry that cannot be read fails
				// the whole parse, and the method then returns null.
				JSONArray array = new JSONObject(body).optJSONArray("users");
				List<User> users = new ArrayList<User>();
				for (int i = 0; array != null && i < array.length(); i++) {
					users.add((User) JsonSerializer.read(array.getJSONObject(i), User.class));
				}
				return users;
			}
		}, task);
		return (List<User>) task.getData();
	}

	/**
	 * POST /im/contacts/match {md5s}：通讯录号码的MD5里哪些是用户的手机号，答 {contacts:[{md5, uucode}]}；
	 * 结果为MD5到UU号，失败时为null
	 */
	public java.util.Map<String, String> matchContacts(final List<String> md5s) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getPath() {
				return "/im/contacts/match";
			}

			@Override
			public String getBody() {
				try {
					// The list is sent as a JSON array in its given order.
					return new JSONObject().put("md5s", new JSONArray(md5s)).toString();
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}

			@Override
			public Object parse(String body) throws JSONException {
				JSONArray array = new JSONObject(body).optJSONArray("contacts");
				java.util.Map<String, String> matched = new java.util.HashMap<String, String>();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject c = array.getJSONObject(i);
					// getString throws when md5 or uucode is missing, which makes the whole result
					// null. A repeated md5 keeps its last uucode.
					matched.put(c.getString("md5"), c.getString("uucode"));
				}
				return matched;
			}
		}, task);
		return (java.util.Map<String, String>) task.getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
