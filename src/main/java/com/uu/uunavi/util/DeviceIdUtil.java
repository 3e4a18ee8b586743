/*
 * Builds an identifier string for the device. When NetworkUtil reports the SIM as ready, the
 * subscriber id is hashed with Md5Util if it is long enough and not a single repeated digit.
 * Otherwise a random UUID with its separator replaced is used. With no SIM ready, a dashless
 * random UUID is hashed instead. Every fallback is random, so repeated calls can return different
 * values.
 */
package com.uu.uunavi.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdUtil {
	/**
	 * isValidSubscriberId uses these with matches(), which needs the whole string to match, so
	 * each pattern covers a whole string made of one repeated digit.
	 */
	static String[] repeatDigitPatterns = { "[0]+", "[1]+", "[2]+", "[3]+",
			"[4]+", "[5]+", "[6]+", "[7]+", "[8]+", "[9]+" };
	static String[] invalidSubscriberIds = {
			"000000000000000", "111111111111111", "222222222222222",
			"333333333333333", "444444444444444", "555555555555555",
			"666666666666666", "777777777777777", "888888888888888",
			"999999999999999", "", "unknow", "Unknow", "UNknow", "null" };

	// Rejects ids made of a single repeated digit
	public static boolean isValidSubscriberId(String subscriberId) {
		// ret becomes true after each pattern that does not match, and the loop stops at the first
		// match. For example, "111111111111111" matches "[1]+" and returns false, while an id of
		// mixed digits passes all ten patterns and returns true.
		boolean ret = false;
		for (int i = 0; i < repeatDigitPatterns.length; i++) {
			Pattern p = Pattern.compile(repeatDigitPatterns[i]);
			Matcher m = p.matcher(subscriberId);
			if (m.matches()) {
				ret = false;
				break;
			}

			ret = true;
		}
		return ret;
	}

	public static String getSubscriberUuid(Context context) {
		TelephonyManager telephonyManager = null;
		// A null context skips the telephony lookup, which sends the method straight to the UUID
		// fallback.
		if (null != context) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		String subscriberId = null;
		if (null != telephonyManager) {
			try {
				// Any exception from this call is logged and leaves subscriberId null, so the
				// method falls back to a UUID instead of failing.
				subscriberId = telephonyManager.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After trimming, the id must have at least 15 characters to be hashed.
		if (subscriberId == null || subscriberId.trim().length() <= 14
				|| !isValidSubscriberId(subscriberId)) {
			subscriberId = null;
		} else {
			subscriberId = Md5Util.md5Hex(subscriberId);
		}
		// This check also catches a hash result that is not 32 characters long, and replaces it
		// with the random fallback.
		if (subscriberId == null || subscriberId.length() != 32) {
			subscriberId = UUID.randomUUID().toString()
					.replace(StringConstants.UUID_SEPARATOR, StringConstants.UUID_SEPARATOR_REPLACEMENT);
		}

		return subscriberId;
	}

	public static String randomUuid() {
		// UUID.toString gives 36 characters with four dashes, so removing them leaves 32 hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String encodeDeviceId(String deviceId) {
		String ret = Md5Util.md5Hex(deviceId);
		return ret;
	}

	public static String getDeviceIdentifier(Context context) {

		if (NetworkUtil.isSimReady(context)) {
			return getSubscriberUuid(context);
		}

		return encodeDeviceId(randomUuid());
	}
}
