package com.uu.uunavi.uicell.im.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.uu.engine.common.util.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads head photos and pictures from their local files for one screen, keeping each bitmap it
 * has read so that a photo shown again is not decoded twice.
 */
public class AvatarImageLoader {

	private final Map cache = new HashMap();

	/**
	 * The picture of a local file, its longest side at most {@link BitmapUtil#MAX_SIDE}; null when
	 * the file can't be read. The style is the caller's kind of view (-1: the whole picture); a
	 * bitmap is kept per file and style.
	 */
	public synchronized Bitmap loadBitmap(Context context, String path, int style) {
		if (path == null) {
			return null;
		}
		String key = style + ":" + path;
		Bitmap bitmap = (Bitmap) cache.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		bitmap = BitmapUtil.decodeFile(path);
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	/** The same for the cell key of a picture grid (a bitmap is kept per file and style). */
	public Bitmap loadBitmap(Context context, String path, int style, int key) {
		return loadBitmap(context, path, style);
	}

	/** Forgets every bitmap read so far (the screen is closing). */
	public synchronized void clear() {
		cache.clear();
	}
}
