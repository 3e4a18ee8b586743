package com.uu.uunavi.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5 padding) tokens for partner pages.
 */
public class AesUtil {

	/**
	 * The text's UTF-8 bytes encrypted with the key's UTF-8 bytes (16 for AES-128), as Base64
	 * without line breaks; null when the key doesn't fit.
	 */
	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
