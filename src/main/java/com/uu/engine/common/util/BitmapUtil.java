/*
 * Extends the uunavi BitmapUtil with older method names that forward to it. It also adds its own
 * sampled decoding, bounds reading and whole-file reading. decodeFile(path) and loadBitmap go
 * through decodeSampled with MAX_SIDE. That method reads the image size first, then decodes at a
 * power-of-two reduction.
 */
package com.uu.engine.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的读出、缩放、圆形与圆角、压缩：与 com.uu.uunavi.util.BitmapUtil 是同一个工具，
 * 这里只有老版程序另外用到的几种写法
 */
public class BitmapUtil extends com.uu.uunavi.util.BitmapUtil {

	/** 读出图片的最长边（像素） */
	public static final int MAX_SIDE = 1280;

	/** 读出图片文件，边长大于 MAX_SIDE 时缩小采样；读不出时为null */
	public static Bitmap decodeFile(String path) {
		return decodeSampled(path, MAX_SIDE);
	}

	public static Bitmap loadBitmap(String path) {
		return decodeFile(path);
	}

	public static Bitmap decode(String path) {
		return decodeBitmap(path);
	}

	/** 缩小采样到不小于 width×height 读出 */
	public static Bitmap decodeFile(String path, int width, int height) {
		return decodeSampledBitmap(path, width, height);
	}

	public static Bitmap decodeSampledFile(String path, int width, int height) {
		return decodeSampledBitmap(path, width, height);
	}

	/** 读出并缩到放得进 width×height */
	public static Bitmap decodeScaled(String path, int width, int height) {
		return decodeScaledBitmap(path, width, height);
	}

	/** 从流里读出并缩放到 width×height */
	public static Bitmap decodeBitmap(InputStream in, int width, int height) {
		return scaleBitmap(in, width, height);
	}

	/** 只读出图片的宽高（outWidth、outHeight） */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight and returns no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/** 读出，最长边按2的倍数缩小采样到不超过 maxSide */
	public static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options bounds = decodeBounds(path);
		// If the file cannot be decoded, the bounds are -1, side is not above maxSide, and
		// sampling stays at 1.
		int side = Math.max(bounds.outWidth, bounds.outHeight);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Example: a 5000-pixel side with maxSide 1280 goes 1, 2, 4, and 5000/4 = 1250 stops it,
		// so each side is decoded at a quarter. Integer division means a 2561 side stops at 2,
		// because 2561/2 = 1280.
		while (side / options.inSampleSize > maxSide) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/** 压缩为JPEG，quality 为 0～100 */
	public static byte[] compress(Bitmap bitmap, int quality) {
		return compressToBytes(bitmap, quality);
	}

	/** 圆形头像 */
	public static Bitmap createAvatarBitmap(Bitmap bitmap) {
		return toRoundBitmap(bitmap, 0);
	}

	/** 圆形，带 borderWidth 宽的边 */
	public static Bitmap makeRounded(Bitmap bitmap, int borderWidth) {
		return toRoundBitmap(bitmap, borderWidth);
	}

	/** 圆角，半径 radius */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		return processBitmap(bitmap, radius);
	}

	/** 文件的全部字节 */
	public static byte[] readBytes(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			// Stops when read reports the end of the stream (-1).
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closed in finally, so the file handle is released even when reading throws.
			in.close();
		}
	}
}
