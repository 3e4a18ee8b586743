/*
 * Base for designated-driving HTTP requests, built on SafeRequest. It supplies the lazily read
 * server base URL, the headers the content requests attach, and a blocking content helper. Both
 * execute paths check for a 403 after the call and then re-establish the account session.
 */
package com.uu.uunavi.biz.designatedriving;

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
 * 代驾 请求父类
 * 
 */
public class DesignatedDrivingRequest extends SafeRequest {

    private static final String TORDAVIK_V2_JSON = "application/vnd.tordavik.v2+json";

    String baseUrl = null;

    /**
     * The lock is class-wide even though baseUrl is per instance. A null server URL is not cached,
     * so the lookup repeats until Configure returns one.
     */
    protected final String getBaseUrl() {
        synchronized (DesignatedDrivingRequest.class) {
            if (baseUrl == null) {
                baseUrl = Configure.getInstance().getServerUrl();
            }
        }
        return baseUrl;
    }
    
    @Override
    public final void execute(final IRequest request, final RequestResult res) {
        super.execute(request, res);
        // A 403 triggers a session refresh, but the request is not retried, so the caller still
        // receives the forbidden result.
        if (null != res && null != res.getResultCode() && res.getResultCode().getCode() == 403) {
            handleForbidden();
        }
    }

    @Override
    public final <TContent> void executeString(final IContentStringRequest<TContent> request,
            final RequestContentResult<TContent> res) {
        super.executeString(request, res);
        if (null != res && null != res.getResultCode() && res.getResultCode().getCode() == 403) {
            handleForbidden();
        }
    }
    
    /** 发出请求并等它的应答：读出的内容，没有时为null */
    final Object content(IContentStringRequest request) {
        // Returns Object, so callers cast it to the result type that their content request's
        // parseContent builds.
        RequestContentResult result = new RequestContentResult();
        executeString(request, result);
        return result.getContent();
    }

    /**
     * Re-checks the session and reports whether it is valid. Both callers ignore the returned
     * value.
     */
    private static boolean handleForbidden() {
        AccountResultCode accountResultCode = AccountModule.getInstance().ensureSession();
        if (null != accountResultCode && accountResultCode.isSuccess()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 生成http请求必要的headers
     * @param headers
     */
    public final ArrayList<Header> buildHeaders(final ArrayList<Header> headers) {
        // With a non-null list, the headers are appended to it in place, so passing the same list
        // twice duplicates every header.
        ArrayList<Header> res = null == headers ? new ArrayList<Header>() : headers;
        res.add(new BasicHeader("Accept",
                TORDAVIK_V2_JSON));
        res.add(new BasicHeader("Connection", "keep-alive"));
        // For example, an appName of Navi and a versionName of 3.2 give the User-Agent "Navi
        // v3.2".
        res.add(new BasicHeader("User-Agent", NormandyApplication.appName + " v"
                + NormandyApplication.versionName));
        res.add(new BasicHeader("Authorization",
                        "token "
                                + AccountModule.getInstance().getAccessToken()));
        return res;
    }

}
