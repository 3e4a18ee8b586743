package com.uu.uunavi.util.net;

import android.util.Log;

import com.android.volley.m;
import com.android.volley.o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A POST (method 1) whose content type and body both come from the multipart entity.
 */
public class MultipartRequest extends m {
	private final o.b<String> listener;
	org.a.a.a.a.g entity = new org.a.a.a.a.g();
	
	public MultipartRequest(String url, o.b<String> listener, o.a errorListener) {
		super(1, url, errorListener);
		this.listener = listener;
	}
	
	public org.a.a.a.a.g getEntity() {
		return entity;
	}

	@Override
	public String p() {
		return entity.getContentType().getValue();
	}

	@Override
	public Map<String, String> i() throws com.android.volley.a {
		return UrlEncoder.buildHeaders(null);
	}

	@Override
	public byte[] q() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			// On a write failure the partial bytes written so far are still sent.
			Log.e("", "IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	protected o<String> a(com.android.volley.j response) {
		String parsed;
		try {
			parsed = new String(response.b, com.android.volley.toolbox.e.a(response.c));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the header names an unsupported one.
			parsed = new String(response.b);
		}
		return o.a(parsed, com.android.volley.toolbox.e.a(response));
	}

	protected void deliverString(String response) {
		if (listener != null) {
			listener.a(response);
		}
	}

	@Override
	protected void b(Object response) {
		deliverString((String) response);
	}
}
