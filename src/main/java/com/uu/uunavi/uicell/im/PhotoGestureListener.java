/*
 * Handles single-finger gestures for two photo viewers. Built with the chat photo viewer, it pans
 * a zoomed image by moving the crop window, and on a long press it saves the image on a worker
 * thread. Built with the head-photo viewer, a single tap closes the viewer. Each constructor sets
 * exactly one of the two fields, and every callback checks which one is set to pick its behaviour.
 */
package com.uu.uunavi.uicell.im;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.IOException;

/**
 * 看大图时的单指手势：聊天图片放大后拖动看各处，长按存进手机相册（在后台）；头像大图点一下关掉
 */
class PhotoGestureListener implements GestureDetector.OnGestureListener {

	private final CellIMChatPhotoLook photoLook;

	private final CellIMLookHeadPhoto headPhoto;

	PhotoGestureListener(CellIMChatPhotoLook activity) {
		this.photoLook = activity;
		this.headPhoto = null;
	}

	PhotoGestureListener(CellIMLookHeadPhoto activity) {
		this.photoLook = null;
		this.headPhoto = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		CellIMChatPhotoLook a = photoLook;
		// Panning applies only above scale 1. At scale 1 or below the whole image is shown, so
		// there is nothing to move.
		if (a == null || a.zoomScale <= 1) {
			return false;
		}
		int w = a.imageWidth;
		int h = a.imageHeight;
		float z = a.zoomScale;
		// The drag is slowed by 1.5 so the image moves less than the finger: a 30 px scroll moves
		// the crop 20 px.
		int dx = (int) (distanceX / 1.5f);
		int dy = (int) (distanceY / 1.5f);
		// Clamps the crop origin so a window of width w/z stays inside the image. With w=1000 and
		// z=2, the left edge stays within 0..500.
		int left = Math.max(0, Math.min((int) (w - w / z), a.cropLeft + dx));
		int top = Math.max(0, Math.min((int) (h - h / z), a.cropTop + dy));
		a.cropLeft = left;
		a.cropRight = left + (int) (w / z);
		a.cropTop = top;
		a.cropBottom = top + (int) (h / z);
		// Both rectangles are rebuilt from the new crop edges before the redraw uses them.
		a.srcRect = new Rect(a.cropLeft, a.cropTop, a.cropRight, a.cropBottom);
		a.dstRect = new RectF(0, 0, a.screenWidth, a.screenHeight);
		a.renderBigImage();
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (headPhoto != null) {
			headPhoto.finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (photoLook == null) {
			return;
		}
		// The save runs off the UI thread. The failure toast is posted back with runOnUiThread,
		// because a plain worker thread cannot show a Toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					photoLook.saveImageToAlbum();
				} catch (IOException ex) {
					ex.printStackTrace();
					photoLook.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(photoLook, "保存失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
