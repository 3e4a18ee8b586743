/*
 * Exchanges a stored refresh token for new token data through an OAuth-style POST to the API host.
 * The parameters come from AuthInfo and BaseApplication. On success, the new TokenData is stored
 * through AccountModule, by bindToken or saveClientToken depending on the client id, and then
 * passed to the callback. Failures skip storage and deliver a fresh TokenData whose expire time
 * carries the HTTP status.
 */
package com.uu.uunavi.biz.account.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.model.AuthInfo;
import com.uu.uunavi.biz.account.bean.TokenData;
import com.uu.uunavi.biz.account.callback.TokenCallback;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.ResponseWrapper.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class TokenRefresher {

	/**
	 * 更新TOKEN
	 */
	public void refreshToken(final AuthInfo authInfo, String user_clientId, final TokenCallback callback) {
		String url = ServiceUrlConfig.getInstance().getApiUrl() + "/oauth/2.0/token";
		RequestConfig config = new RequestConfig();
		config.setMethod(Request.Method.POST);
		config.setUrl(url);

		Map<String, String> params = new HashMap<String, String>();
		// A blank user_clientId falls back to the application's own client id.
		if (ValueUtil.isNotBlank(user_clientId)) {
			params.put("client_id", user_clientId);
		} else {
			params.put("client_id", BaseApplication.clientId);
		}
		if (ValueUtil.isNotBlank(authInfo.getLabel())) {
			params.put("client_secret", BaseApplication.clientSecret);
		} else {
			params.put("client_secret", BaseApplication.clientSecret);
		}
		params.put("grant_type", "refresh_token");
		// With a blank description no refresh_token parameter is sent, and the request goes out
		// with only the other three.
		if (ValueUtil.isNotBlank(authInfo.getDescription())) {
			params.put("refresh_token", authInfo.getDescription());
		}
		config.setParams(params);
		// user_clientId itself, not the fallback, is kept for the check after success; if it was
		// null, the check treats it as any other id.
		final String clientId = user_clientId;
		ConfigurableRequest<TokenData> refreshTokenRequest = new ConfigurableRequest<TokenData>(
				config, TokenData.class, new ResponseCallback<TokenData>() {

			@Override
			public void onResponse(ResponseWrapper<TokenData> response) {
				TokenData data = response.getData();
				// Whatever expire time was parsed is overwritten with 200 before storing and
				// delivery.
				data.setExpireTime(200);
				// Only a client id equal to this exact constant binds the token to the account;
				// any other value saves it as a client token.
				if ("YOUR_CLIENT_ID".equals(clientId)) {
				    AccountModule.getInstance().bindToken(data, authInfo);
				} else {
	                AccountModule.getInstance().saveClientToken(data, authInfo);
				}
				
				notifyTokenResult(data, callback);
			}

		}, new Response.ErrorListener() {
			// Left empty because failures are reported through the deliverError override below.
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {

			@Override
			public void deliverError(VolleyError error) {
			    // The callback gets a new TokenData whose expire time is the HTTP status, e.g.
			    // 401. It is left at its default when no response arrived.
			    TokenData tokenData = new TokenData();
			    if (error.networkResponse != null) {
			        tokenData.setExpireTime(error.networkResponse.statusCode);
			    }
				notifyTokenResult(tokenData, callback);
			}
		};

		// The tag lets pending refreshes be cancelled together by "refreshToken".
		refreshTokenRequest.setTag("refreshToken");
		RequestQueueManager.getInstance().getRequestQueue()
		.add(refreshTokenRequest);
	}

	private void notifyTokenResult(final TokenData data,
			final TokenCallback callback) {
		if (callback != null) {
			callback.onTokenResult(data);
		}
	}
}
