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
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return "/user";
			}

			@Override
			public Object parse(String body) throws JSONException {
				return new JSONObject(body);
			}
		}, task);
		return task;
	}

	/** PUT /user：改当前用户在服务器上的资料，应答为改后的资料 */
	HttpDataTask updateProfile(final AccountInfo info) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return "PUT";
			}

			@Override
			public String getPath() {
				return "/user";
			}

			@Override
			public String getBody() {
				return toJson(info);
			}

			@Override
			public Object parse(String body) throws JSONException {
				return new JSONObject(body);
			}
		}, task);
		return task;
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}
