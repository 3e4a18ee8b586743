package com.uu.uunavi.util.net;

import com.uu.common.network.RequestHeaderParseHelper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the paging information of a list reply from its headers.
 */
public class ResponseUtil {
	private static final Pattern NEXT_LINK = Pattern.compile(RequestHeaderParseHelper.nextPattern);

	/**
	 * The URL of the next page, from a header such as
	 * {@code Link: <https://host/items?page=2>; rel="next"}; null when there is none.
	 */
	public static String extractSessionId(Map<String, String> headers) {
		String link = getHeader(headers, "Link");
		if (link == null) {
			return null;
		}
		Matcher matcher = NEXT_LINK.matcher(link);
		if (!matcher.find()) {
			return null;
		}
		String match = matcher.group();
		return match.substring(match.indexOf('<') + 1, match.indexOf('>'));
	}

	/**
	 * The server's page token (header Page-Token); null when there is none.
	 */
	public static String extractSessionKey(Map<String, String> headers) {
		return getHeader(headers, "Page-Token");
	}

	/**
	 * The reply's extra id (header Extra-Id); null when there is none.
	 */
	public static String extractExtraId(Map<String, String> headers) {
		return getHeader(headers, "Extra-Id");
	}

	/**
	 * Header names are matched without regard to case.
	 */
	private static String getHeader(Map<String, String> headers, String name) {
		if (headers == null) {
			return null;
		}
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			if (name.equalsIgnoreCase(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}
}
