/*
 * Handles single-finger gestures in the album viewer. A tap closes the page unless the pictures
 * are the user's own, and a long press saves the current picture on a new thread.
 */
package com.uu.uunavi.uicell.user;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * 看相册图片时的单指手势：看别人的图片时点一下关闭本页；长按把当前图片存进手机相册（在后台）
 */
class PhotoSingleTouchListener extends GestureDetector.SimpleOnGestureListener {

	private final CellUserDetailPhotoLook activity;

	PhotoSingleTouchListener(CellUserDetailPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!activity.isMyself) {
			activity.finish();
			return true;
		}
		// Returning false leaves the tap unconsumed when the user is viewing their own pictures.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// saveToAlbum runs on its own thread. An IOException from it is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.saveToAlbum();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
}
