/*
 * Customizes SafeRequest for the violation service: every request gets a fixed set of headers that
 * includes the account access token. A 403 result from either execute path triggers a session
 * check through AccountModule.
 */
package com.uu.uunavi.biz.mine.violation;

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

public class ViolationRequest extends SafeRequest {
    String token;

    /**
     * Caches Configure's misc business URL in token on the first call; the lock is on the class,
     * while the cached value belongs to each instance.
     */
    protected final String getToken() {
        synchronized (ViolationRequest.class) {
            if (token == null) {
                token = Configure.getInstance().getMiscBusinessUrl();
            }
        }
        return token;
    }

    @Override
    public final void execute(IRequest request, RequestResult result) {
        super.execute(request, result);
        // The check runs after super.execute has filled result; a null result or a null result
        // code skips it.
        if (result != null && result.getResultCode() != null
                && result.getResultCode().getCode() == 403) {
            isLoginInvalid();
        }
    }

    @Override
    public final <TContent> void executeString(
            IContentStringRequest<TContent> request,
            RequestContentResult<TContent> result) {
        super.executeString(request, result);
        if (result != null && result.getResultCode() != null
                && result.getResultCode().getCode() == 403) {
            isLoginInvalid();
        }
    }

    /**
     * 检查会话是否过期
     *
     * @return True: 已过期，False：未过期
     */
    private static boolean isLoginInvalid() {
        // Returns true only when ensureSession gives a non-null code that reports expired; the
        // callers above do not act on the returned value.
        AccountResultCode code = AccountModule.getInstance().ensureSession();
        return code != null && code.isExpired();
    }

    /**
     * 增加默认的HEADER。
     */
    @Override
    public final ArrayList<Header> addDefaultHeaders(ArrayList<Header> headers) {
        // A null list is replaced by a new one; otherwise the four headers are appended to the
        // given list on every call, so reusing a list repeats them.
        if (headers == null) {
            headers = new ArrayList<Header>();
        }

        // 添加认证ACCEPT_HEADER
        headers.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));

        // 添加保持联接头
        headers.add(new BasicHeader("Connection", "keep-alive"));

        // 添加User-Agent
        String userAgent = NormandyApplication.appName + " v"
                + NormandyApplication.versionName;
        headers.add(new BasicHeader("User-Agent", userAgent));

        // 添加认证头
        headers.add(new BasicHeader("Authorization", "token "
                + AccountModule.getInstance().getAccessToken()));
        return headers;
    }
}
