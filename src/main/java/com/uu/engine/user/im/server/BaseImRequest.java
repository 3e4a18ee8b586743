/*
 * Runs requests against the server given by getBaseUrl and attaches the current account's access
 * key. execute sends an ImRequest and records on the task the response, the parsed 422 error
 * details and any rejection of the key. executeForData then parses a successful body with the
 * request's own parse. send, requestObject and requestList build anonymous requests on top of this
 * for subclasses, and the two upload methods post a file and read back its address.
 */
package com.uu.engine.user.im.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.http.HttpResponse;
import com.uu.engine.http.HttpTask;
import com.uu.engine.http.UnprocessableEntity;
import com.uu.engine.user.account.AccountManager;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心请求的执行：带上当前账号的访问令牌发出请求，把应答、422的错误明细和解析出的数据放进任务里
 */
public abstract class BaseImRequest {

	/**
	 * Prefix for every request path and upload path.
	 */
	protected abstract String getBaseUrl();

	/** POST /storages/images：传一张图片，得到它的地址 {source_url}；失败时为null */
	public String uploadPicture(File picture) {
		return upload("/storages/images", picture, "image/jpeg");
	}

	/** POST /storages/feedbacks/voices（程序里存语音的地方，意见反馈也用它）：传一段录音（AMR），得到它的地址；失败时为null */
	public String uploadVoice(File voice) {
		return upload("/storages/feedbacks/voices", voice, "audio/amr");
	}

	private String upload(String path, File file, String contentType) {
		HttpResponse uploaded = HttpExecutor.upload(getBaseUrl() + path,
				AccountManager.getInstance().getAccessKey(), file, contentType);
		try {
			// A failed upload, a reply without source_url, or a body that is not JSON all give
			// null.
			return uploaded.isSuccess() ? new JSONObject(uploaded.getBody()).optString("source_url", null) : null;
		} catch (JSONException e) {
			return null;
		}
	}

	protected void execute(ImRequest request, HttpTask task) {
		// A request that is not authorized sends no key, and that also turns off the rejection
		// check below.
		String token = request.isAuthorized() ? AccountManager.getInstance().getAccessKey() : null;
		HttpResponse response = HttpExecutor.execute(request.getMethod(), getBaseUrl() + request.getPath(), token,
				request.getBody());
		task.setResponse(response);
		// A 422 body carries field errors. Putting them on the task lets callers such as
		// IMFriendRequest.request inspect them.
		if (response.getStatusCode() == 422) {
			task.setEntity(UnprocessableEntity.parse(response.getBody()));
		}
		// A 401 or 403 on a request that did send a non-empty key reports the key as rejected. It
		// passes true when the body mentions being logged in elsewhere.
		if (token != null && token.length() > 0
				&& (response.getStatusCode() == 401 || response.getStatusCode() == 403)) {
			AccountManager.getInstance().onTokenRejected(response.getBody().contains("Logged in elsewhere"));
		}
	}

	protected void executeForData(ImDataRequest request, HttpDataTask task) {
		execute(request, task);
		HttpResponse response = task.getResponse();
		// Only a 2xx reply with a non-empty body is parsed. A parse failure is printed and leaves
		// data unset, so callers see the same null as for a failed request.
		if (response.isSuccess() && response.getBody().length() > 0) {
			try {
				task.setData(request.parse(response.getBody()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 不带内容的请求（如 DELETE）：服务器答成功且有内容时为true */
	protected boolean send(final String method, final String path) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return method;
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public Object parse(String body) throws JSONException {
				return body;
			}
		}, task);
		// The body itself is the data, so a 2xx reply with an empty body returns false, the same
		// as an error status.
		return task.getData() != null;
	}

	/** 应答为JSON对象的请求（body 为null时不带内容）：对象在返回的 task 的 data 里 */
	protected HttpDataTask requestObject(final String method, final String path, final String body) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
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
				return body;
			}

			@Override
			public Object parse(String text) throws JSONException {
				return new JSONObject(text);
			}
		}, task);
		return task;
	}

	/** GET path，应答 {key:[...]}：每项读成 itemType，依次放进返回的列表；失败时为null */
	protected List requestList(String path, String key, Class<?> itemType) {
		// Null when the request fails or the reply is not a JSON object, because parsing then
		// fails inside executeForData.
		JSONObject reply = (JSONObject) requestObject("GET", path, null).getData();
		if (reply == null) {
			return null;
		}
		List list = new ArrayList();
		// A missing key gives an empty list, but one item that is not an object makes the whole
		// result null. For example, {"items":[{},5]} gives null.
		JSONArray items = reply.optJSONArray(key);
		try {
			for (int i = 0; items != null && i < items.length(); i++) {
				list.add(JsonSerializer.read(items.getJSONObject(i), itemType));
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}
}
