package com.uu.uunavi.uicell.im.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoader 在后台取到一张图后（界面线程）：view 与 position 为请求时给的那一行
 */
public interface ImageLoadCallback {

	void onImageLoaded(Bitmap bitmap, ImageView view, int position);
}
