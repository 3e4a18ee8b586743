/*
 * Base request for the history endpoints. It resolves the collection URL lazily from Configure and
 * adds the standard headers, including an Authorization token from AccountModule. After each
 * execution, if the server answered 403, it asks the account module to ensure the session.
 */
package com.uu.uunavi.biz.route.history;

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
import org.apache.http.message.BasicHeader;

/**
 * 历史记录请求
 */
public class HistoryRequest extends SafeRequest {
	String	baseUrl;

	/**
	 * Cached per instance after the first call; the lock is class-wide, so first calls on
	 * different instances run one at a time.
	 */
	protected String getBaseUrl() {
		synchronized (HistoryRequest.class) {
			if (baseUrl == null) {
				baseUrl = Configure.getInstance().getCollectUrl();
			}
		}
		return baseUrl;
	}

	@Override
	public void execute(IRequest req, RequestResult result) {
	    super.execute(req, result);
	    if (result != null) {
            // Runs after the base call has filled result. A 403 triggers ensureSession through
            // isTokenInvalid, but the request is not repeated and the method ends the same way
            // either way.
            if (result.getResultCode() != null && 
			        result.getResultCode().getCode() == 403 &&
			            isTokenInvalid())
			    return;
	    }
	}
	
	@Override
    public <TContent> void executeString( IContentStringRequest<TContent> req,
            RequestContentResult<TContent> result) {
        super.executeString(req, result);
        if (result != null) {
            if (result.getResultCode() != null && 
                    result.getResultCode().getCode() == 403 &&
                        isTokenInvalid())
                return;
        }
    }
	
	/**
	 * Returns true only when ensureSession gives a non-null code that reports success; a null code
	 * or a failure gives false.
	 */
	private static boolean isTokenInvalid()
    {
	    AccountResultCode rc = AccountModule.getInstance()
	            .ensureSession();
        if (rc != null && rc.isSuccess()) {
            return true;
        }
        return false;
    }


	@Override
	public ArrayList<Header> addDefaultHeaders(ArrayList<Header> headers) {
		if (headers == null) {
			headers = new ArrayList<Header>();
		}

		// Asks for a versioned JSON media type and keeps the connection alive.
		headers.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
		headers.add(new BasicHeader("Connection", "keep-alive"));
		headers.add(new BasicHeader("User-Agent", NormandyApplication.appName + " v"
				+ NormandyApplication.versionName));
		// The token is read each time headers are built, so a refreshed token is used by the next
		// request.
		headers.add(new BasicHeader("Authorization", "token "
				+ AccountModule.getInstance().getAccessToken()));
		return headers;
	}

}
