/*
 * Volley request with method 1 (POST in Volley's Request.Method) whose body is an Apache
 * MultipartEntity. The caller fills the entity through getEntity before the request is queued. The
 * entity is written to memory when Volley asks for the body, and the reply reaches the listener as
 * a plain string.
 */
package com.uu.uunavi.util.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MultipartRequest extends Request {
	private final Response.Listener<String> listener;
	/**
	 * Package-visible and mutable; all parts must be added before Volley reads the body and the
	 * content type.
	 */
	MultipartEntity entity = new MultipartEntity();
	
	public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(1, url, errorListener);
		this.listener = listener;
	}
	
	public MultipartEntity getEntity() {
		return entity;
	}

	@Override
	public String getBodyContentType() {
		// The entity's content type carries the multipart boundary, so it must come from the same
		// entity that writes the body.
		return entity.getContentType().getValue();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return UrlEncoder.buildHeaders(null);
	}

	@Override
	public byte[] getBody() {
		// The whole body is held in memory, so every part costs its full size in heap.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			// On a write failure the request fails instead of sending partial bytes.
			Log.e("", "IOException writing to ByteArrayOutputStream");
			throw new IllegalStateException("IOException writing multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset falls back to the platform default instead of failing the
			// response.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void deliverString(String response) {
		// With a null listener the response is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		// The raw Request type delivers Object; parseNetworkResponse only ever returns a String
		// here, so the cast holds.
		deliverString((String) response);
	}
}
