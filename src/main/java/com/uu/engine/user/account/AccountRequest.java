/*
 * Builds the account endpoints on the IM request base, with every path resolved against
 * ServerConfig's server URL. token sends the login request as JSON to POST /oauth/2.0/token
 * without authorization and parses the reply into an AccountLoginResult. The other methods go
 * through requestObject with a method, a path and an optional body. Each returns the HttpDataTask
 * it filled, and AccountManager reads that task's response and data.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.account.beans.AccountLoginResult;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.json.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号的请求：用密码换令牌（POST /oauth/2.0/token），取当前用户的UU号（GET /user）
 */
class AccountRequest extends BaseImRequest {

	HttpDataTask token(final AccountLoginReq req) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getPath() {
				return "/oauth/2.0/token";
			}

			@Override
			public boolean isAuthorized() {
				return false;
			}

			@Override
			public String getBody() {
				// The whole login request object is serialized as the JSON body by the base
				// class's toJson.
				return toJson(req);
			}

			@Override
			public Object parse(String body) throws JSONException {
				return JsonSerializer.read(body, AccountLoginResult.class);
			}
		}, task);
		return task;
	}

	/** 当前令牌所属用户：{uucode, userid, ...} */
	HttpDataTask profile() {
		// Sends no body, and AccountManager casts the task's parsed data to a JSONObject.
		return requestObject("GET", "/user", null);
	}

	/** PUT /user：改当前用户在服务器上的资料，应答为改后的资料 */
	HttpDataTask updateProfile(AccountInfo info) {
		try {
			// A serialization failure is rethrown unchecked as IllegalArgumentException rather
			// than being reported through a task.
			return requestObject("PUT", "/user", JsonSerializer.write(info).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** POST /user/password：旧密码换新密码，成功时应答204 */
	HttpDataTask changePassword(String oldPassword, String newPassword) {
		JSONObject body = new JSONObject();
		try {
			body.put("password", oldPassword);
			body.put("new_password", newPassword);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return requestObject("POST", "/user/password", body.toString());
	}

	/** 当前用户绑定的手机 {mobile, verified}（GET）、用验证码解绑（DELETE /user/mobile?captcha=） */
	HttpDataTask mobile(String method, String query) {
		// query is appended to the path as given: empty for GET, or ?captcha=... for DELETE.
		return requestObject(method, "/user/mobile" + query, null);
	}

	/** 当前用户绑定的邮箱 {email, verified}：GET 读出，POST {email} 绑定 */
	HttpDataTask email(String method, String body) {
		// A null body is used for GET; POST passes the serialized email object.
		return requestObject(method, "/user/email", body);
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
