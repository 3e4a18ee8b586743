package com.uu.uunavi.uicell.traveldialy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.uu.engine.user.note.NoteManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The travel diary's decoded pictures by file path, held through soft references so that the
 * collector may take them back; the note map and the photo pager clear it when they close.
 */
public class BitmapCache {

	private static BitmapCache instance;

	private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	private BitmapCache() {
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * The picture at path, decoded at the largest power-of-two reduction that still covers the
	 * screen of context, and cached; null when the file can't be decoded.
	 */
	public synchronized Bitmap getBitmap(Context context, String path) {
		SoftReference<Bitmap> ref = bitmaps.get(path);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		int screenWidth = Math.max(1, metrics.widthPixels);
		int screenHeight = Math.max(1, metrics.heightPixels);
		while (bounds.outWidth / (options.inSampleSize * 2) >= screenWidth
				&& bounds.outHeight / (options.inSampleSize * 2) >= screenHeight) {
			options.inSampleSize *= 2;
		}
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			bitmaps.put(path, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	/**
	 * The picture at path, whole, cached; null when the file can't be decoded.
	 */
	public synchronized Bitmap loadBitmap(String path) {
		SoftReference<Bitmap> ref = bitmaps.get(path);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				bitmaps.put(path, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * A new copy of source (or, without one, of the big picture name in the note's big-picture
	 * folder) scaled to fit width x height, not cached; the caller may recycle source.
	 */
	public synchronized Bitmap loadScaledBitmap(String name, Bitmap source, int width, int height) {
		if (source == null || source.isRecycled()) {
			String path = name == null || name.startsWith("/") ? name
					: NoteManager.getInstance().getBigPictureDir() + "/" + name;
			source = BitmapFactory.decodeFile(path);
			if (source == null) {
				return null;
			}
		}
		float ratio = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
		if (width <= 0 || height <= 0) {
			ratio = 1.0F;
		}
		int w = Math.max(1, Math.round(source.getWidth() * ratio));
		int h = Math.max(1, Math.round(source.getHeight() * ratio));
		Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
		if (scaled == source) {
			scaled = source.copy(source.getConfig(), false);
		}
		return scaled;
	}

	public synchronized void clear() {
		bitmaps.clear();
	}
}
