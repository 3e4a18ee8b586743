/*
 * ConfigurableRequest variant that sends its params as a UTF-8 JSON body instead of form fields,
 * and keeps the parent's parsing, headers and error handling.
 */
package com.uu.uunavi.util.net;

import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 * 以application/json; charset=utf-8作为默认的Content-Type向服务器发送请求
 */
public class JsonRequest<ResultType> extends ConfigurableRequest<ResultType> {
	/**
	 * Built once; the charset here must match the one used in getBody().
	 */
	private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

	public JsonRequest(RequestConfig config, Class<ResultType> clazz,
					   ResponseWrapper.ResponseCallback<ResultType> callback, Response.ErrorListener errorListener) {
		super(config, clazz, callback, errorListener);
	}

	public JsonRequest(Class clazz, RequestConfig config, ResponseWrapper.ResponseCallback<ResultType> callback, Response.ErrorListener errorListener) {
		super(clazz, config, callback, errorListener);
	}

	@Override
	public String getBodyContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		try {
			// UrlEncoder.encodeParams turns the params map into JSON text; when it returns null,
			// no body is sent.
			String json = UrlEncoder.encodeParams(params);
			return json == null ? null : json.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// Logs the failure and sends no body instead of throwing.
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", params, "utf-8");
			return null;
		}
	}
}
