/*
 * Request base class that adds session handling over SafeRequest. Both execute variants run the
 * parent call first, and on a 403 status they call ensureSession through refreshToken. The failed
 * request is not retried, so the caller still sees the 403, and later requests carry the refreshed
 * token. addDefaultHeaders appends Accept, Connection and User-Agent, and getBaseUrl caches the
 * configured collect URL the first time it is asked for.
 */
package com.uu.uunavi.biz.cloud;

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

/**
 * 具有用户特征的请求类<br>
 *  提供Token相关的方法
 *
 */
public class UserCloudRequest extends SafeRequest {
	/**
	 * Used by CloudDataReq's Link header pattern to pick the rel="next" entry.
	 */
	public final String relNext="next";

	protected String baseUrl = null;
	public final String getBaseUrl()
	{
		synchronized (UserCloudRequest.class)
		{
			// The lock is class-wide, but each instance loads and keeps its own copy of the URL.
			if (this.baseUrl == null)
			{
				this.baseUrl = Configure.getInstance().getCollectUrl();
			}
		}
		return this.baseUrl;
	}

	@Override
	public final void execute(IRequest request, RequestResult result) {
		super.execute(request, result);
		if (result != null 
				&& result.getResultCode() != null 
				&& result.getResultCode().getCode() == HttpStatus.SC_FORBIDDEN) {
			// The result of refreshToken is ignored, and the result object keeps its 403.
			refreshToken();
		}
	}

	@Override
	public final <TContent> void executeString(
			IContentStringRequest<TContent> request,
			RequestContentResult<TContent> result) {
		super.executeString(request, result);
		if (result != null 
				&& result.getResultCode() != null
				&& result.getResultCode().getCode() == HttpStatus.SC_FORBIDDEN) {
			refreshToken();
		}
	}

	private static boolean refreshToken() {
		AccountResultCode accountCode = AccountModule.getInstance().ensureSession();
		if (accountCode != null && accountCode.isSuccess()) {
			return true;
		}
		return false;
	}
	
	@Override
	public ArrayList<Header> addDefaultHeaders(ArrayList<Header> headers) {
		if (headers == null) {
			headers = new ArrayList<Header>();
		}
		headers.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
		headers.add(new BasicHeader("Connection", "keep-alive"));
		headers.add(new BasicHeader("User-Agent", NormandyApplication.appName+" v"+NormandyApplication.versionName));
		return headers;
	}
}
