package com.uu.uunavi.uicell.sns.actor;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A row or page that asked a PictureLoader for a picture it did not have yet: told on the UI
 * thread once it is read. tag is the one the view carried when it was asked for (its position and
 * path); a view that has since been given another tag shows something else now.
 */
public interface ImageLoadCallback {

	void onImageLoaded(ImageView view, String tag, Bitmap bitmap);
}
