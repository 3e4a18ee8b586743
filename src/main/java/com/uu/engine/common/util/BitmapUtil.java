package com.uu.engine.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片的读出与压缩：读出时按边长不超过 MAX_SIDE 缩小采样，压缩为JPEG
 */
public class BitmapUtil {

	/** 读出图片的最长边（像素） */
	public static final int MAX_SIDE = 1280;

	/** 读出图片文件，边长大于 MAX_SIDE 时缩小采样；读不出时为null */
	public static Bitmap decodeFile(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int side = Math.max(bounds.outWidth, bounds.outHeight);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadBitmap(String path) {
		return decodeFile(path);
	}

	/** 压缩为JPEG，quality 为 0～100 */
	public static byte[] compress(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}
}
