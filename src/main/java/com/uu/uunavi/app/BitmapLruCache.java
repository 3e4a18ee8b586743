/*
 * An LRU bitmap cache measured in bytes, which Volley's ImageLoader can use as its ImageCache
 * through getBitmap and putBitmap.
 */
package com.uu.uunavi.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}


	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight(); // 返回Bitmap 的实际大小
	}

	@Override
	public Bitmap getBitmap(String key) {
		return get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}

	/**
	 * The result is 4 × width × height × 3, in bytes to match sizeOf; a 1080 by 1920 screen gives
	 * 24,883,200, about 24.9 MB.
	 */
	public static int calcCacheSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return 4 * screenWidth * screenHeight * 3;
	}
}
