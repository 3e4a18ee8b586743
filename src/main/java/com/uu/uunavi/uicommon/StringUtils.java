/*
 * Text helpers for the UI. The tag methods accept both ASCII and full-width brackets and return ""
 * for null. The time and phone helpers return input they do not recognise unchanged.
 */
package com.uu.uunavi.uicommon;

/**
 * 界面上用到的字符串处理
 */
public class StringUtils {

	/**
	 * 地址后括号里的标签列表，如 "某某路1号(团购,优惠)" 取出 "团购,优惠"；没有时为空串
	 */
	public static String extractTags(String address) {
		if (address == null) {
			return "";
		}
		int start = tagStart(address);
		if (start < 0) {
			return "";
		}
		// The last closing bracket of either kind ends the tags. If there is none after the
		// opening bracket, the rest of the string is used, so "某路(团购" gives "团购".
		int end = Math.max(address.lastIndexOf(')'), address.lastIndexOf('）'));
		if (end <= start) {
			end = address.length();
		}
		return address.substring(start + 1, end);
	}

	/**
	 * 去掉地址后括号里的标签，留下地址本身
	 */
	public static String stripTags(String address) {
		if (address == null) {
			return "";
		}
		int start = tagStart(address);
		// The opening bracket and everything after it are dropped. A string with no bracket is
		// returned as it is.
		return start < 0 ? address : address.substring(0, start);
	}

	/**
	 * Returns the earliest opening bracket of either kind, or -1 when there is none.
	 */
	private static int tagStart(String address) {
		int a = address.indexOf('(');
		int b = address.indexOf('（');
		if (a < 0) {
			return b;
		}
		return b < 0 ? a : Math.min(a, b);
	}

	/**
	 * 营业时间：HHmm 或 HH:mm:ss 都显示为 HH:mm
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim();
		// "0930" becomes "09:30".
		if (t.matches("\\d{4}")) {
			return t.substring(0, 2) + ":" + t.substring(2);
		}
		// The seconds are dropped, so "9:30:00" becomes "9:30". Any other form is returned
		// trimmed.
		if (t.matches("\\d{1,2}:\\d{2}:\\d{2}")) {
			return t.substring(0, t.lastIndexOf(':'));
		}
		return t;
	}

	/**
	 * 手机号中间四位用*号遮住：13812345678 显示为 138****5678
	 */
	public static String maskPhoneNumber(String phone) {
		// null or any input shorter than 11 characters is returned unchanged.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Everything from index 7 is kept, so a 12-digit number shows its last five digits.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
