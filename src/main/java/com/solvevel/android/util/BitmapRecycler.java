/*
 * Recycles each evicted bitmap that is not already recycled and ignores any other evicted object.
 */
package com.solvevel.android.util;

import android.graphics.Bitmap;

/**
 * 被淘汰的位图立即回收
 */
public class BitmapRecycler implements EvictionListener {

	@Override
	public void evict(Object evicted) {
		if (evicted instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) evicted;
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
