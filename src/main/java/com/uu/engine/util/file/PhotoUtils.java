/*
 * Gives BitmapUtil's decode, compress and read helpers the names used by the correction and
 * new-place pages. Each method only forwards; loadScaledBitmap and loadBitmap both call
 * decodeScaledBitmap. Subclassing makes the inherited static helpers callable without
 * qualification.
 */
package com.uu.engine.util.file;

import android.graphics.Bitmap;

import com.uu.engine.common.util.BitmapUtil;

import java.io.IOException;

/**
 * 照片的读出与压缩：与 BitmapUtil 是同一个工具，这里是纠错、新增地点页面用的写法
 */
public class PhotoUtils extends BitmapUtil {

	/** 缩小采样到不小于 width×height 读出 */
	public static Bitmap decodeSampled(String path, int width, int height) {
		return decodeSampledBitmap(path, width, height);
	}

	/** 读出并缩到放得进 width×height */
	public static Bitmap loadScaledBitmap(String path, int width, int height) {
		return decodeScaledBitmap(path, width, height);
	}

	/** 读出并缩到放得进 width×height（反馈的照片页按屏幕大小读） */
	public static Bitmap loadBitmap(String path, int width, int height) {
		return decodeScaledBitmap(path, width, height);
	}

	public static byte[] compressBitmap(Bitmap bitmap, int quality) {
		return compress(bitmap, quality);
	}

	public static byte[] readFileBytes(String path) throws IOException {
		return readBytes(path);
	}
}
