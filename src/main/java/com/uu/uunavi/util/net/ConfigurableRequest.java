package com.uu.uunavi.util.net;

import com.android.volley.l;
import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.t;
import com.google.gson.r;
import com.uu.uunavi.biz.account.AccountModule;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * parseMode 1 parses into clazz; any other value parses a list of listClass.
 */
public class ConfigurableRequest<ResultType> extends m<ResultType> {
    private final ResponseWrapper.ResponseCallback<ResultType> callback;
    protected final Map<String, String> params;
    private Class<ResultType> clazz;
    private RequestConfig config;
    private GsonParser<ResultType> parser;
    private SessionInfo sessionInfo;
    private ResponseWrapper<ResultType> responseWrapper;
    private int parseMode = 1;
    private boolean sessionRequired;
    private Class listClass;

    public ConfigurableRequest(RequestConfig config, Class<ResultType> clazz, ResponseWrapper.ResponseCallback<ResultType> callback,
               o.a errorListener) {
        super(config.getMethod(), config.getUrl(), errorListener);
        this.callback = callback;
        parser = new GsonParser<ResultType>();
        params = config.getParams();
        this.clazz = clazz;
        this.config = config;
        sessionInfo = new SessionInfo();
        responseWrapper = new ResponseWrapper();
    }

    /**
     * clazz is null here, so the caller must set a parse mode other than 1 or the result stays
     * null.
     */
    public ConfigurableRequest(Class listClass, RequestConfig config, ResponseWrapper.ResponseCallback<ResultType> callback, o.a errorListener) {
        this(config, null, callback, errorListener);
        this.listClass = listClass;
    }

    @Override
    protected void b(ResultType result) {
        responseWrapper.setData(result);
        callback.onResponse(responseWrapper);
    }

    /**
     * 已登录时收到403，先重新认证，认证失败再交由默认错误处理
     */
    @Override
    public void b(final t error) {
        // Only a 403 while logged in triggers re-authentication; any error without a network
        // response goes straight to the default handling.
        if (error.a != null) {
            int statusCode = error.a.a;
            if (AccountModule.getInstance().isLoggedIn() && statusCode == 403) {
                LoginRetrier.retry(this, new LoginRetrier.RetryCallback() {
                    @Override
                    public void onRetry() {
                        // Reached only when re-authentication fails; on success the request is
                        // queued again instead.
                        ConfigurableRequest.super.b(error);
                    }
                });
            } else {
                super.b(error);
            }
        } else {
            super.b(error);
        }
    }

	@Override
    protected o<ResultType> a(com.android.volley.j response) {
        ResultType result = null;
        try {
            String parseString = new String(response.b, com.android.volley.toolbox.e.a(response.c));
            // If the class for the chosen mode is null, a null result is delivered as a success.
            if (parseMode == 1) {
                if (clazz != null) {
					result = parser.parse(parseString, clazz);
				}
            } else {
                if (listClass != null) {
					result = parser.parseList(parseString, listClass);
				}
            }

            // Session headers are read only when setSessionRequired(true) was called before the
            // response arrived.
            if (sessionRequired) {
                sessionInfo.setSessionId(ResponseUtil.extractSessionId(response.c));
                sessionInfo.setSessionKey(ResponseUtil.extractSessionKey(response.c));
                responseWrapper.setSessionInfo(sessionInfo);
            }

			return o.a(result, com.android.volley.toolbox.e.a(response));
        } catch (UnsupportedEncodingException e) {
            // Bad charsets and JSON parse failures both turn into a parse error for the error
            // listener.
            return o.a(new l(e));
        } catch (r e) {
            return o.a(new l(e));
        }
    }

    @Override
    protected Map<String, String> n() throws com.android.volley.a {
        return params;
    }

    @Override
    public Map<String, String> i() throws com.android.volley.a {
        return UrlEncoder.buildHeaders(null);
    }

    public void setSessionRequired(boolean sessionRequired) {
        this.sessionRequired = sessionRequired;
    }

    public void setParseMode(int parseMode) {
        this.parseMode = parseMode;
    }
}
