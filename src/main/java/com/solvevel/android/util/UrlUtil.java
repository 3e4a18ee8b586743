/*
 * param encodes a single value with URLEncoder, so a space becomes "+". encode walks a whole
 * address one char at a time, keeping ASCII letters, digits and the KEEP characters, and writing
 * every other character as %XX of its UTF-8 bytes.
 */
package com.solvevel.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求地址的编码：空格、非 ASCII 字符等不能直接出现在地址中的字符按 UTF-8 转为 %XX，
 * 地址的分隔符（: / ? & = # 等）与已有的 %XX 保持不变
 */
public class UrlUtil {
	private static final String KEEP = "-_.~!*'();:@&=+$,/?#[]%";

	/**
	 * 查询参数或路径段的值按 UTF-8 编码（URLEncoder 的规则）；null 为空串
	 */
	public static String param(Object value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// The c < 0x80 check limits the kept letters and digits to ASCII; for example a space
			// is not kept and comes out as its single UTF-8 byte, "%20".
			if (c < 0x80 && (Character.isLetterOrDigit(c) || KEEP.indexOf(c) >= 0)) {
				sb.append(c);
				continue;
			}
			int end = i + 1;
			// A high surrogate is encoded together with the next char, so a supplementary
			// character becomes one UTF-8 sequence instead of two broken halves.
			if (Character.isHighSurrogate(c) && end < url.length()) {
				end++;
			}
			try {
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					// The & 0xf masks undo the sign extension of negative bytes, so every byte
					// gives exactly two uppercase hex digits.
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			// Moves i past the low surrogate that was just encoded, so it is not visited again.
			i = end - 1;
		}
		return sb.toString();
	}
}
