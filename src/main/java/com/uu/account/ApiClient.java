package com.uu.account;

import com.uu.account.beans.AccountBindPhone;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.SafeRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests on the logged-in user's account, sent with the user's access token.
 */
class ApiClient {
	private static ApiClient instance;

	static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	private static String url(String path) {
		return RequestManager.getInstance().getBaseUrl() + path;
	}

	private static String token() {
		return AccountModule.getInstance().getAccessToken();
	}

	final <T> void execute(Request<T> request, RequestContentResult<T> result) {
		new SafeRequest().executeString(request, result);
	}

	/**
	 * POST /user/mobile {mobile, captcha, password}: binds the phone; the reply is the bound
	 * phone.
	 */
	final Request<AccountBindPhone> bindPhone(String phoneNumber, String verifyCode, String password) {
		JSONObject body = new JSONObject();
		RequestManager.putQuietly(body, "mobile", phoneNumber);
		RequestManager.putQuietly(body, "captcha", verifyCode);
		RequestManager.putQuietly(body, "password", password);
		return new Request<AccountBindPhone>(Request.POST, url("/user/mobile"), body, token()) {
			@Override
			public AccountBindPhone parseContent(int statusCode, String body) throws JSONException {
				return parseBindPhone(body);
			}
		};
	}

	/**
	 * POST /user/mobile/captcha {mobile}: sends a code for binding; the content is the serie.
	 */
	final Request<String> pbindPhoneVerify(String phoneNumber) {
		return RequestManager.captchaRequest(phoneNumber);
	}

	/**
	 * POST /user/password {password, new_password}.
	 */
	final Request<String> modifyPassword(String oldPassword, String newPassword) {
		JSONObject body = new JSONObject();
		RequestManager.putQuietly(body, "password", oldPassword);
		RequestManager.putQuietly(body, "new_password", newPassword);
		return new Request<String>(Request.POST, url("/user/password"), body, token()) {
			@Override
			public String parseContent(int statusCode, String body) {
				return body;
			}
		};
	}

	/**
	 * GET /user/mobile: true when the account has a phone.
	 */
	final Request<Boolean> hasBoundPhone() {
		return new Request<Boolean>(Request.GET, url("/user/mobile"), null, token()) {
			@Override
			public Boolean parseContent(int statusCode, String body) throws JSONException {
				String phone = parseBindPhone(body).getPhone();
				return phone != null && phone.length() > 0;
			}
		};
	}

	/**
	 * GET /user/mobile: {mobile, verified}.
	 */
	final Request<AccountBindPhone> getBoundPhone() {
		return new Request<AccountBindPhone>(Request.GET, url("/user/mobile"), null, token()) {
			@Override
			public AccountBindPhone parseContent(int statusCode, String body) throws JSONException {
				return parseBindPhone(body);
			}
		};
	}

	/**
	 * PUT /user/uucode {uucode}: ties the UU code to the account.
	 */
	final Request<String> bindUuid(String uucode) {
		JSONObject body = new JSONObject();
		RequestManager.putQuietly(body, "uucode", uucode);
		return new Request<String>(Request.PUT, url("/user/uucode"), body, token()) {
			@Override
			public String parseContent(int statusCode, String body) {
				return body;
			}
		};
	}

	private static AccountBindPhone parseBindPhone(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		AccountBindPhone phone = new AccountBindPhone();
		phone.setPhone(json.optString("mobile", null));
		phone.setPhoneBound(json.optBoolean("verified", false));
		return phone;
	}
}
