/*
 * A lazily created, process-wide cache that loads each named bitmap once through BitmapHelper from
 * AppConfig's resource path and then serves it from a map. Every access is synchronized on the
 * instance.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.util.BitmapHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注记背景图等贴图：按名字从 SDK 资源目录载入一次，之后取缓存
 */
public class TextureCache {
	private static TextureCache instance;

	private final Map bitmaps = new HashMap();

	public static synchronized TextureCache getInstance() {
		if (instance == null) {
			instance = new TextureCache();
		}
		return instance;
	}

	/**
	 * 找不到的图返回 null，也记入缓存，不再重复去读
	 */
	public synchronized Bitmap getBitmap(String key) {
		if (key == null) {
			return null;
		}
		// Uses containsKey rather than a null check, so a cached miss stays a miss; a null stored
		// while AppConfig had no context stays until clear() is called.
		if (!bitmaps.containsKey(key)) {
			AppConfig config = AppConfig.getInstance();
			Bitmap bitmap = config.getContext() == null ? null
					: BitmapHelper.getBitmap(config.getResourcePath() + key, config.getContext());
			bitmaps.put(key, bitmap);
		}
		return (Bitmap) bitmaps.get(key);
	}

	public synchronized void clear() {
		bitmaps.clear();
	}
}
