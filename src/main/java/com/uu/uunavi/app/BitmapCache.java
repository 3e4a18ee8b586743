/*
 * Caches decoded bitmaps in one process-wide instance, holding each through a soft reference keyed
 * by file path so the garbage collector may reclaim it under memory pressure. When the garbage
 * collector clears a reference, it lands in refQueue, and purgeCleared then drops the matching map
 * entry.
 */
package com.uu.uunavi.app;

import android.graphics.Bitmap;

import com.uu.uunavi.util.BitmapUtil;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
	private static volatile BitmapCache		instance	= null;
	private Hashtable<String, BitmapRef>	bitmapRefs	= new Hashtable<String, BitmapRef>();
	private ReferenceQueue<Bitmap>	refQueue	= new ReferenceQueue<Bitmap>();

	private BitmapCache() {

	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * cache.
	 */
	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new BitmapCache();
				}
			}
		}
		return instance;
	}

	private void cacheBitmap(Bitmap bitmap, String path) {
		purgeCleared();
		BitmapRef ref = new BitmapRef(bitmap, refQueue, path);
		bitmapRefs.put(path, ref);
	}

	/**
	 * size must hold at least two values, read as width then height. A bitmap that was reclaimed
	 * or recycled is decoded again and cached afresh.
	 */
	public Bitmap loadBitmap(String path, int[] size) {
		Bitmap bitmap = null;

		BitmapRef ref = bitmapRefs.get(path);
		if (ref != null) {
			bitmap = ref.get();
		}

		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapUtil.decodeBitmap(path, size[0], size[1]);
			cacheBitmap(bitmap, path);
		}

		return bitmap;
	}

	private void purgeCleared() {
		BitmapRef ref;

		while ((ref = (BitmapRef) refQueue.poll()) != null) {
			bitmapRefs.remove(ref.key);
		}
	}

	public void clear() {
		purgeCleared();
		bitmapRefs.clear();
		System.gc();
		System.runFinalization();
	}

	private class BitmapRef extends SoftReference<Bitmap> {
		/**
		 * The path is kept so that purgeCleared can find the map entry once the bitmap itself is
		 * gone.
		 */
		private String	key	= "";

		public BitmapRef(Bitmap bitmap, ReferenceQueue<Bitmap> referenceQueue, String path) {
			super(bitmap, referenceQueue);
			key = path;
		}

	}

}
