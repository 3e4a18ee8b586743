/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes. digest computes the 16 raw bytes,
 * and md5Hex writes each byte as two hex digits, giving 32 characters.
 */
package com.uu.common.util;

import java.security.MessageDigest;

public class MD5Maker {
	public static String md5Hex(String str) {
		StringBuffer md5StrBuff = new StringBuffer();
		try {
			byte[] byteArray = digest(str);
			if (byteArray != null) {
				for (int i = 0; i < byteArray.length; i++) {
					// The 0xFF mask maps negative bytes to 0–255, and values below 0x10 get a
					// leading zero: 0x0A gives "a" from toHexString and is written as "0a".
					if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
						md5StrBuff.append("0").append(
								Integer.toHexString(0xFF & byteArray[i]));
					else
						md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty string when digest yields null, which includes a null input whose
		// getBytes call throws inside digest.
		return md5StrBuff.toString();
	}

	private static byte[] digest(String str) {
		byte[] digest = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
			digest = messageDigest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest;
	}
}
