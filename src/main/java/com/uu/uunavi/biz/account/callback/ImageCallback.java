/*
 * Receives either a loaded bitmap or the URL of an uploaded image.
 */
package com.uu.uunavi.biz.account.callback;

import android.graphics.Bitmap;

public interface ImageCallback {

	public void onImageLoaded(Bitmap bm);

	public void onUrlLoaded(String url);

}
