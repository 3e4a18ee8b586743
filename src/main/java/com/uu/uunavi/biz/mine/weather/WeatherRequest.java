/*
 * Base class for weather endpoint calls. It supplies a lazily loaded server URL and the fixed
 * header set, and wraps the inherited execute methods so that a 403 reply triggers a session
 * refresh through AccountModule. Subclasses build per-endpoint requests that read getBaseUrl and
 * buildHeaders from it.
 */
package com.uu.uunavi.biz.mine.weather;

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
 * base request
 */
public class WeatherRequest extends SafeRequest {
    String baseUrl;

    /**
     * The URL is loaded from Configure on first use and kept per instance. The lock is on the
     * class, so all instances serialize this check.
     */
    protected final String getBaseUrl() {
        synchronized (WeatherRequest.class) {
            if (baseUrl == null) {
                baseUrl = Configure.getInstance().getWeatherServerUrl();
            }
        }
        return baseUrl;
    }

    @Override
    public final void execute(IRequest request, RequestResult result) {
        super.execute(request, result);
        // A 403 status refreshes the session after the call has finished; the request is not
        // retried and the result is left as it is.
        if (result != null && result.getResultCode() != null
                && result.getResultCode().getCode() == 403) {
            handleUnauthorized();
        }
    }

    @Override
    public final <TContent> void executeString(IContentStringRequest<TContent> request,
            RequestContentResult<TContent> result) {
        super.executeString(request, result);
        if (result != null && result.getResultCode() != null
                && result.getResultCode().getCode() == 403) {
            handleUnauthorized();
        }
    }

    /**
     * The success flag from ensureSession is computed but ignored by both callers.
     */
    private static boolean handleUnauthorized() {
        final AccountResultCode errCode = AccountModule.getInstance()
                .ensureSession();
        return errCode == null ? false : errCode.isSuccess();
    }

    /**
     * Appends the headers to the given list, or to a new list if it is null. Passing the same list
     * twice adds the four headers twice.
     */
    public final ArrayList<Header> buildHeaders(ArrayList<Header> headers) {
        if (headers == null) {
            headers = new ArrayList<Header>();
        }

        headers.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
        headers.add(new BasicHeader("Connection", "keep-alive"));
        headers.add(new BasicHeader("User-Agent", "TORDAVIK_APP_NAME v"+NormandyApplication.versionName));
        // The access token is read on every call, so headers built after a session refresh carry
        // the new token.
        headers.add(new BasicHeader("Authorization","token "+AccountModule.getInstance().getAccessToken()));
        
        return headers;
    }

}
