/*
 * Base request for the restriction service that adds a lazily read server URL, fixed headers and a
 * session check. Both execute paths run the SafeRequest call first and, when the result code is
 * 403, ask AccountModule to ensure a session.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

import com.uu.account.AccountModule;
import com.uu.account.server.AccountResultCode;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.IRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestResult;
import com.uu.common.network.SafeRequest;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.ui.NormandyApplication;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;

public class TrfficRequest extends SafeRequest {
	/**
	 * Filled from Configure on the first getServerUrl call for this instance and reused after
	 * that.
	 */
	String serverUrl;

	protected final String getServerUrl() {
		synchronized (TrfficRequest.class) {
			if (serverUrl == null) {
				serverUrl = Configure.getInstance().getServiceUrl();
			}
		}
		return serverUrl;
	}

	@Override
	public final void execute(IRequest request, RequestResult result) {
		super.execute(request, result);

		// Both null checks guard the call chain, so a result without a result code skips the
		// session check.
		if (result != null && result.getResultCode() != null
				&& result.getResultCode().getCode() == HttpStatus.SC_FORBIDDEN) {
			isSessionInvalid();
		}
	}

	@Override
	public final <TContent> void executeString(IContentStringRequest<TContent> request,
			RequestContentResult<TContent> result) {
		super.executeString(request, result);

		// Same 403 check as execute, applied after a string request has filled its content result.
		if (result != null && result.getResultCode() != null
				&& result.getResultCode().getCode() == HttpStatus.SC_FORBIDDEN) {
			isSessionInvalid();
		}
	}

	private static boolean isSessionInvalid() {
		AccountResultCode resultCode = AccountModule.getInstance().ensureSession();
		return (resultCode != null && resultCode.isInvalid());
	}

	/**
	 * Appends four headers to the given list, or to a new list when the argument is null, and
	 * returns that same list; passing one list twice adds the headers twice.
	 */
	public final ArrayList<Header> getHeaders(ArrayList<Header> headers) {
		if (headers == null) {
			headers = new ArrayList<Header>();
		}
		headers.add(new BasicHeader("Accept", "application/vnd.example.v2+json"));
		headers.add(new BasicHeader("Connection", "keep-alive"));
		headers.add(new BasicHeader("User-Agent", "EXAMPLE_APP_NAME v"
				+ NormandyApplication.versionName));
		// The token is read at call time, so headers built after a session refresh carry the new
		// token.
		headers.add(new BasicHeader("Authorization", "token "
				+ AccountModule.getInstance().getAccessToken()));
		return headers;
	}
}
