package com.uu.uunavi.util.net;

import com.uu.common.CommonModule;
import com.uu.uunavi.biz.account.AccountModule;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Query strings, JSON bodies and the default headers of the requests sent to the app's servers.
 */
public class UrlEncoder {

	/**
	 * "k1=v1&k2=v2" with names and values URL-encoded in the charset; null values are sent empty.
	 */
	public static String encode(Map<String, String> params, String charset) {
		StringBuilder query = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
				if (entry.getValue() != null) {
					query.append(URLEncoder.encode(entry.getValue(), charset));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(charset, e);
		}
		return query.toString();
	}

	public static String encodeParams(Map<String, String> params, String charset) {
		return encode(params, charset);
	}

	/**
	 * The params as a JSON object; null when there are none.
	 */
	public static String encodeParams(Map<String, String> params) {
		if (params == null) {
			return null;
		}
		return new JSONObject(params).toString();
	}

	/**
	 * The headers every request sends: the API's media type, the app's user agent and, while a
	 * user is logged in, the access token; then the given headers, which may replace them.
	 */
	public static Map<String, String> buildHeaders(Map<String, String> headers) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("Accept", "application/vnd.tordavik.v2+json");
		result.put("User-Agent", "AD-" + CommonModule.getInstance().getAppName() + " v"
				+ CommonModule.getInstance().getVersionName());
		String token = AccountModule.getInstance().getSecret();
		if (token != null && token.length() > 0) {
			result.put("Authorization", "token " + token);
		}
		if (headers != null) {
			result.putAll(headers);
		}
		return result;
	}
}
