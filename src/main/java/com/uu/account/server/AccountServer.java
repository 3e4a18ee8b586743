/*
 * Sends one token request and wraps its outcome. All four public methods delegate to requestToken.
 * It builds a POST whose body is the request bean serialized to JSON, hands it to a SafeRequest,
 * and parses the reply into an AccountLoginResult. One SafeRequest instance supplies the default
 * headers and also executes the call. The result is read as soon as executeString returns.
 */
package com.uu.account.server;

import com.uu.account.beans.AccountLoginResult;
import com.uu.common.json.JSONable;
import com.uu.common.json.JsonSerializer;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.common.network.SafeRequest;
import com.uu.uunavi.config.Configure;

import org.json.JSONObject;

/**
 * The token endpoint: logging in with a password or an SMS code and refreshing the access token
 * all POST the request bean as JSON to /oauth/2.0/token and read {userid, access_token,
 * refresh_token}.
 */
public class AccountServer {

	public final ServerResponse<AccountLoginResult> login(JSONable loginReq) {
		return requestToken(loginReq);
	}

	public final ServerResponse<AccountLoginResult> loginWithCode(JSONable codeReq) {
		return requestToken(codeReq);
	}

	public final ServerResponse<AccountLoginResult> requestLoginWithCode(JSONable codeReq) {
		return requestToken(codeReq);
	}

	public final ServerResponse<AccountLoginResult> refreshAccessToken(JSONable refreshReq) {
		return requestToken(refreshReq);
	}

	private ServerResponse<AccountLoginResult> requestToken(final JSONable req) {
		final SafeRequest safeRequest = new SafeRequest();
		IContentStringRequest<AccountLoginResult> request = new IContentStringRequest<AccountLoginResult>() {
			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo info = new RequestInfo();
				info.setUrl(Configure.getInstance().getAppBusinessUrl() + "/oauth/2.0/token");
				// 2 is the POST code, the same value as Request.POST in the account package.
				info.setMethod(2);
				info.setHeaders(safeRequest.addDefaultHeaders(null));
				info.setJsonBody(JsonSerializer.toJsonObject(req));
				return info;
			}

			@Override
			public AccountLoginResult parseContent(int statusCode, String body) throws Exception {
				return JsonSerializer.parseJsonObject(new JSONObject(body), AccountLoginResult.class);
			}
		};
		RequestContentResult<AccountLoginResult> result = new RequestContentResult<AccountLoginResult>();
		safeRequest.executeString(request, result);

		ServerResponse<AccountLoginResult> response = new ServerResponse<AccountLoginResult>();
		// Without a result code, the response's code stays null, so callers must check for null
		// before calling isExpired.
		if (result.getResultCode() != null) {
			response.setResultCode(new AccountResultCode(result.getResultCode().getCode()));
		}
		// The content is copied whatever the code says, so a failed call's response carries
		// whatever content the result holds.
		response.setResult(result.getContent());
		return response;
	}
}
