package com.uu.engine.core.ugc.data;

import android.util.Base64;

/**
 * 反馈里的图片写成文本（Base64）随请求提交
 */
public class ImageEncoder {

	/** 照片的字节写成 Base64 文本 */
	public static String encodeToString(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/** 缩略图的字节写成 Base64 文本 */
	public static String encodeThumbnail(byte[] bytes) {
		return encodeToString(bytes);
	}
}
