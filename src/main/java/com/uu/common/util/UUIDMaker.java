/*
 * Produces 32-character hex identifiers. getSubscriberUuid hashes the device's subscriber ID with
 * MD5 when that ID passes basic checks, and otherwise uses a random UUID. uuid always gives a
 * random identifier, and md5 hashes any string through MD5Maker. The same valid subscriber ID
 * always yields the same identifier, while the fallback path differs on every call.
 */
package com.uu.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 唯一码生成器
 *
 */
public class UUIDMaker {

	/**
	 * 重复格式的模式
	 */
	static String[] repeatPatterns = {"[0]+", "[1]+", "[2]+", "[3]+", "[4]+", "[5]+", "[6]+", "[7]+",
			"[8]+", "[9]+"};
	/**
	 * 无效代码格式的imei
	 */
	static String[] fakeImeis = {"000000000000000", "111111111111111", "222222222222222", "333333333333333",
			"444444444444444", "555555555555555", "666666666666666", "777777777777777", "888888888888888",
			"999999999999999", "",
			"unknow", "Unknow", "UNknow", "null"};

	/**
	 * 生成uuid
	 */
	public static String getSubscriberUuid(Context context) {
		TelephonyManager telephonyManager = null;
		if (context != null) {
			// A null context leaves the manager null, and the next step treats that as having no
			// subscriber ID.
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String imsi = null;
		// Any exception from getSubscriberId is swallowed and treated as having no ID.
		try {
			imsi = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
		} catch (Exception e) {
			imsi = null;
			e.printStackTrace();
		}
		// 过短或由同一数字重复组成的imsi视为无效
		if (imsi != null && imsi.trim().length() > 14) {
			boolean isFake = false;
			// matches() requires the whole string to be a single repeated digit, so
			// "123450000000000" passes while fifteen zeros are rejected.
			for (String pattern : repeatPatterns) {
				Pattern pa = Pattern.compile(pattern);
				Matcher ma = pa.matcher(imsi);
				if (ma.matches()) {
					isFake = true;
					break;
				}
			}
			if (isFake) {
				imsi = null;
			}
		} else {
			imsi = null;
		}

		String guid = null;
		if (guid == null || guid.length() != 32) {
			if (imsi != null) {
				// 用imsi生成guid
				String md5StrFromImsi = MD5Maker.md5Hex(imsi);
				// The length check catches the empty string that md5Hex returns on failure, and
				// falls back to a random UUID.
				if (md5StrFromImsi == null || md5StrFromImsi.length() != 32) {
					guid = UUID.randomUUID().toString().replace(DenotationUtil.dash, DenotationUtil.empty);
				} else {
					guid = md5StrFromImsi;
				}
			} else {
				guid = UUID.randomUUID().toString().replace(DenotationUtil.dash, DenotationUtil.empty);
			}
		}
		return guid;
	}

	/**
	 * 获取唯一码
	 */
	public static String uuid() {
		// UUID.toString gives 36 characters in 8-4-4-4-12 groups; removing the four dashes leaves
		// 32 hex digits.
		String id = UUID.randomUUID().toString().replace("-", "");
		return id;
	}

	/**
	 * Returns an empty string when hashing fails, as md5Hex does.
	 */
	public static String md5(String id) {
		return MD5Maker.md5Hex(id);
	}
}
