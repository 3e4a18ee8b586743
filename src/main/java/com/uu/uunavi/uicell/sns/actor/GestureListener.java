package com.uu.uunavi.uicell.sns.actor;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Moment picture viewer: while zoomed in, a one-finger drag moves the shown part of the picture,
 * never past its edges.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final SnsSourcePictureLook activity;

	GestureListener(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		SnsSourcePictureLook a = activity;
		if (a.zoomScale <= 1.0f || a.pictureBitmap == null) {
			return false;
		}
		int width = a.cropRight - a.cropLeft;
		int height = a.cropBottom - a.cropTop;
		int dx = (int) (distanceX / a.zoomScale);
		int dy = (int) (distanceY / a.zoomScale);
		a.cropLeft = Math.max(0, Math.min(a.pictureWidth - width, a.cropLeft + dx));
		a.cropTop = Math.max(0, Math.min(a.pictureHeight - height, a.cropTop + dy));
		a.cropRight = a.cropLeft + width;
		a.cropBottom = a.cropTop + height;
		a.srcRect = new Rect(a.cropLeft, a.cropTop, a.cropRight, a.cropBottom);
		a.dstRect = new RectF(0, 0, a.pictureWidth, a.pictureHeight);
		a.drawScreenBitmap();
		return true;
	}
}
