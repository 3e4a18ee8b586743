/*
 * Volley request that parses the response body with Gson, either into one clazz object (mode 1) or
 * into an ArrayList of listClass (any other mode), and passes the result to the callback inside a
 * ResponseWrapper. parseNetworkResponse fills one wrapper, owned by the request, with optional
 * session info and meta taken from the headers. deliverResponse then adds the parsed data to that
 * same wrapper. A 403 error while the account is logged in goes through LoginRetrier, which either
 * queues this request again or passes the original error on.
 */
package com.uu.uunavi.util.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.uu.uunavi.biz.account.AccountModule;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ConfigurableRequest<ResultType> extends Request<ResultType> {
    private final ResponseWrapper.ResponseCallback<ResultType> callback;
    protected final Map<String, String> params;
    private Class<ResultType> clazz;
    private RequestConfig config;
    private GsonParser<ResultType> parser;
    private SessionInfo sessionInfo;
    /**
     * A single wrapper per request, written while parsing and completed in deliverResponse, so the
     * callback sees fields from both steps.
     */
    private ResponseWrapper<ResultType> responseWrapper;
    /**
     * 1 parses a single clazz object and every other value parses a list of listClass;
     * setParseMode can change this after construction.
     */
    private int parseMode = 1;
    private boolean sessionRequired;
    private Class listClass;

    public ConfigurableRequest(RequestConfig config, Class<ResultType> clazz, ResponseWrapper.ResponseCallback<ResultType> callback,
               Response.ErrorListener errorListener) {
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
     * A list of listClass is parsed (clazz is null here).
     */
    public ConfigurableRequest(Class listClass, RequestConfig config, ResponseWrapper.ResponseCallback<ResultType> callback, Response.ErrorListener errorListener) {
        // clazz is null here, so the request needs mode 2; with mode 1 the result would stay null.
        this(config, null, callback, errorListener);
        this.listClass = listClass;
        this.parseMode = 2;
    }

    @Override
    protected void deliverResponse(ResultType result) {
        responseWrapper.setData(result);
        callback.onResponse(responseWrapper);
    }

    /**
     * 已登录时收到403，先重新认证，认证失败再交由默认错误处理
     */
    @Override
    public void deliverError(final VolleyError error) {
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (AccountModule.getInstance().isLoggedIn() && statusCode == 403) {
                // onRetry is the failure path: it delivers the original error once
                // re-authentication fails. On success the request is queued again and no error is
                // delivered.
                LoginRetrier.retry(this, new LoginRetrier.RetryCallback() {
                    @Override
                    public void onRetry() {
                        ConfigurableRequest.super.deliverError(error);
                    }
                });
            } else {
                super.deliverError(error);
            }
        } else {
            super.deliverError(error);
        }
    }

	@Override
    protected Response<ResultType> parseNetworkResponse(NetworkResponse response) {
        ResultType result = null;
        try {
            // Decodes with the charset from the Content-Type header, or with Volley's default
            // charset when the header names none.
            String parseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (parseMode == 1) {
                // With no matching class the result stays null, and the response still counts as a
                // success.
                if (clazz != null) {
					result = parser.parse(parseString, clazz);
				}
            } else {
                if (listClass != null) {
					result = parser.parseList(parseString, listClass);
				}
            }

            // Session headers are read only after setSessionRequired(true); otherwise the
            // wrapper's session info stays null.
            if (sessionRequired) {
                sessionInfo.setSessionId(ResponseUtil.extractSessionId(response.headers));
                sessionInfo.setSessionKey(ResponseUtil.extractSessionKey(response.headers));
                responseWrapper.setSessionInfo(sessionInfo);
            }

            String extraId = ResponseUtil.extractExtraId(response.headers);
            // Meta is replaced on every parse, so a reply without the extra id clears any earlier
            // meta.
            responseWrapper.setMeta(extraId == null ? null : new ResponseMeta(extraId));

			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return UrlEncoder.buildHeaders(null);
    }

    public void setSessionRequired(boolean sessionRequired) {
        this.sessionRequired = sessionRequired;
    }

    public void setParseMode(int parseMode) {
        this.parseMode = parseMode;
    }

    /** Retries a failed request this many times, with Volley's default timeout and backoff. */
    public void setRetryCount(int retryCount) {
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retryCount,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
