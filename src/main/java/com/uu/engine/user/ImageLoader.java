/*
 * Reads cached web images from disk and keeps each decoded Bitmap in a map keyed by URL, so later
 * calls for the same URL reuse it until clear recycles them all. A URL's disk path is the MD5 hex
 * of its UTF-8 bytes under an images folder in the app cache directory. ImageCache writes its
 * downloads to that same path.
 */
package com.uu.engine.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片的本地缓存：下载好的图片按地址存在缓存目录里（见 {@link #fileOf(String)}），
 * 读出的图片在这个加载器里留一份，clear 时放掉
 */
public class ImageLoader {

	/** 读法：按原样读出（各处的名字不同，意思相同） */
	public static final int DEFAULT_CACHE = 0;

	public static final int DEFAULT_OPTIONS = DEFAULT_CACHE;

	public static final int DEFAULT_MODE = DEFAULT_CACHE;

	public static final int TYPE_POSTER = DEFAULT_CACHE;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/** 已下载的图片，还没下载时为null */
	public synchronized Bitmap getBitmap(String url, int mode) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = bitmaps.get(url);
		// A recycled bitmap still in the map is treated as absent, so the file is decoded again
		// and the new bitmap replaces it.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		File file = fileOf(url);
		// A missing file or an undecodable one yields null, and nothing is stored, so the next
		// call tries the disk again.
		bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
		if (bitmap != null) {
			bitmaps.put(url, bitmap);
		}
		return bitmap;
	}

	public Bitmap loadBitmap(String url, int options) {
		return getBitmap(url, options);
	}

	public Bitmap load(String url, int mode) {
		return getBitmap(url, mode);
	}

	/** 放掉读出的图片 */
	public synchronized void clear() {
		for (Bitmap b : bitmaps.values()) {
			b.recycle();
		}
		bitmaps.clear();
	}

	public void clearCache() {
		clear();
	}

	/** 一个地址的图片在缓存目录里的文件 */
	public static File fileOf(String url) {
		File dir = new File(GlobalApplication.appContext.getCacheDir(), "images");
		return new File(dir, md5(url));
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// %032x pads the unsigned digest to 32 hex digits, so leading zero bytes are kept and
			// every URL maps to a name of fixed length.
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
