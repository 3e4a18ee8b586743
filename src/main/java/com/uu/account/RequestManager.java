package com.uu.account;

import com.uu.account.beans.AccountLoginReq;
import com.uu.account.beans.AccountRefreshAccessTokenReq;
import com.uu.account.beans.AccountVerifyCodeLoginReq;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.SafeRequest;
import com.uu.uunavi.config.Configure;

import org.json.JSONException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONObject;

/**
 * Builds the account requests that need no session (token, phone check and registration) and
 * sends them.
 */
class RequestManager {
	static final String CLIENT_ID = "YOUR_CLIENT_ID";
	static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

	private static RequestManager instance;

	static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * Host of the account services.
	 */
	final String getBaseUrl() {
		return Configure.getInstance().getAppBusinessUrl();
	}

	/** The app's own client credentials go into a password login. */
	static void prepare(AccountLoginReq req) {
		req.setClientId(CLIENT_ID);
		req.setClientSecret(CLIENT_SECRET);
	}

	static void prepare(AccountLoginReq req, ClientInfo client) {
		req.setClientId(client.getClientId());
		req.setClientSecret(client.getClientSecret());
	}

	static void prepare(AccountVerifyCodeLoginReq req) {
		req.setClientId(CLIENT_ID);
		req.setClientSecret(CLIENT_SECRET);
	}

	static void prepare(AccountVerifyCodeLoginReq req, ClientInfo client) {
		req.setClientId(client.getClientId());
		req.setClientSecret(client.getClientSecret());
	}

	static AccountRefreshAccessTokenReq buildRefreshRequest(String clientId, String clientSecret, String refreshToken) {
		AccountRefreshAccessTokenReq req = new AccountRefreshAccessTokenReq();
		req.setClientId(clientId);
		req.setClientSecret(clientSecret);
		req.setRefreshToken(refreshToken);
		return req;
	}

	final <T> void execute(Request<T> request, RequestContentResult<T> result) {
		new SafeRequest().executeString(request, result);
	}

	/**
	 * GET /accounts/mobile?country_code&mobile&session&serie: 200 when the number may be used,
	 * 404 when it is not registered, 403 when it is registered but not verified.
	 */
	final Request<String> requestCheckPhoneNumber(int countryCode, String phoneNumber, String session, String serie) {
		String url = getBaseUrl() + "/accounts/mobile?" + query("country_code", String.valueOf(countryCode),
				"mobile", phoneNumber, "session", session, "serie", serie);
		return new Request<String>(Request.GET, url, null, null) {
			@Override
			public String parseContent(int statusCode, String body) {
				return body;
			}
		};
	}

	/**
	 * POST /user/mobile/captcha {mobile}: sends a code to the phone; the content is the reply's
	 * serie.
	 */
	final Request<String> requestVerifyRegisterPhone(String phoneNumber) {
		return captchaRequest(phoneNumber);
	}

	final Request<String> requestSendRegisterCode(String phoneNumber) {
		return captchaRequest(phoneNumber);
	}

	static Request<String> captchaRequest(String phoneNumber) {
		JSONObject body = new JSONObject();
		putQuietly(body, "mobile", phoneNumber);
		return new Request<String>(Request.POST, getInstance().getBaseUrl() + "/user/mobile/captcha", body,
				AccountModule.getInstance().getAccessToken()) {
			@Override
			public String parseContent(int statusCode, String body) throws JSONException {
				return new JSONObject(body).optString("serie", null);
			}
		};
	}

	/**
	 * POST /accounts/join_by_mobile {mobile, captcha, password}; the content is the reply's
	 * uucode.
	 */
	final Request<String> requestRegisterByPhone(String phoneNumber, String verifyCode, String password) {
		JSONObject body = new JSONObject();
		putQuietly(body, "mobile", phoneNumber);
		putQuietly(body, "captcha", verifyCode);
		putQuietly(body, "password", password);
		return new Request<String>(Request.POST, getBaseUrl() + "/accounts/join_by_mobile", body, null) {
			@Override
			public String parseContent(int statusCode, String body) throws JSONException {
				return new JSONObject(body).optString("uucode", null);
			}
		};
	}

	/**
	 * "k1=v1&k2=v2" from name/value pairs, values URL-encoded; null values are left out.
	 */
	static String query(String... pairs) {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] == null) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			try {
				query.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	static void putQuietly(JSONObject json, String key, Object value) {
		RequireManager.putIfNotNull(key, value, json);
	}
}
