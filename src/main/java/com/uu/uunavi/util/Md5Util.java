/*
 * Computes MD5 digests of UTF-8 strings, both as raw bytes (md5Bytes) and as a lowercase hex
 * string built from those bytes (md5Hex).
 */
package com.uu.uunavi.util;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 返回字符串UTF-8编码的MD5值（小写十六进制）
	 */
	public static String md5Hex(String str) {
		// A null digest, for example from a null str, leaves the buffer empty and returns an empty
		// string.
		byte[] bDigest = md5Bytes(str);
		String strDigest = "";
		StringBuffer buffer = new StringBuffer();
		try {
			if (bDigest != null) {
				for (int i = 0; i < bDigest.length; i++) {
					// Masking with 0xFF maps byte -1 to "ff". A value below 16, such as 10, gives
					// one digit "a", which is padded to "0a", so the result has 32 characters.
					strDigest = Integer.toHexString(0xFF & bDigest[i]);
					if (strDigest.length() == 1)
						buffer.append("0").append(Integer.toHexString(0xFF & bDigest[i]));
					else {
						buffer.append(Integer.toHexString(0xFF & bDigest[i]));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public static byte[] md5Bytes(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset(); 
			md.update(str.getBytes("UTF-8"));
			digest = md.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest;
	}
}
