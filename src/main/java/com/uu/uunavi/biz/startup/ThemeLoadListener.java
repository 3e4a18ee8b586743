/*
 * Callbacks from ThemeBitmapLoader and ThemeLoader, all called off the UI thread, ending with
 * onLoadFinished.
 */
package com.uu.uunavi.biz.startup;

import android.graphics.Bitmap;

import java.util.List;

public interface ThemeLoadListener {
	public void onLoadFinished();

	public void onBitmapReady(Bitmap bitmap);

	public void onBitmapsReady(List<Bitmap> frames);

	public void onCachedBitmap(Bitmap bitmap);
}
