/*
 * Moves the crop window over the picture while it is zoomed in. The window keeps its width and
 * height, is clamped inside the picture, and is then redrawn from the rebuilt source and
 * destination rectangles.
 */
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
		// Returning false leaves the drag unused when the picture is at or below full size, or has
		// no bitmap.
		if (activity.zoomScale <= 1.0f || activity.pictureBitmap == null) {
			return false;
		}
		int width = activity.cropRight - activity.cropLeft;
		int height = activity.cropBottom - activity.cropTop;
		// Screen distance is divided by the zoom to get picture pixels. For example, 40 px at zoom
		// 2 moves the crop 20 px.
		int dx = (int) (distanceX / activity.zoomScale);
		int dy = (int) (distanceY / activity.zoomScale);
		// The window is clamped between 0 and the picture size minus its width. With a picture 800
		// wide and a window 400 wide, 390+20 gives 400.
		activity.cropLeft = Math.max(0, Math.min(activity.pictureWidth - width, activity.cropLeft + dx));
		activity.cropTop = Math.max(0, Math.min(activity.pictureHeight - height, activity.cropTop + dy));
		activity.cropRight = activity.cropLeft + width;
		activity.cropBottom = activity.cropTop + height;
		activity.srcRect = new Rect(activity.cropLeft, activity.cropTop, activity.cropRight, activity.cropBottom);
		activity.dstRect = new RectF(0, 0, activity.pictureWidth, activity.pictureHeight);
		activity.drawScreenBitmap();
		return true;
	}
}
