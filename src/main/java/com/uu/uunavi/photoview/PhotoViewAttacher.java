package com.uu.uunavi.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.uu.uunavi.photoview.gestures.OnGestureListener;
import com.uu.uunavi.photoview.gestures.VersionedGestureDetector;
import com.uu.uunavi.photoview.scrollerproxy.ScrollerProxy;

/**
 * Lets the user zoom (pinch, double tap through {@link DefaultOnDoubleTapListener}), pan and fling
 * the picture of an image view. The picture first fits the view, centred; zoom stays between the
 * minimum and maximum scale and panning stops at the picture's edges.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/** A tap on the picture, as fractions of its width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/** A tap anywhere on the view, in view coordinates. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final com.uu.uunavi.photoview.gestures.GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private FlingRunnable currentFling;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		Context context = imageView.getContext();
		scaleDragDetector = VersionedGestureDetector.create(context, this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener());
		tapDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
		update();
	}

	public final OnPhotoTapListener getPhotoTapListener() {
		return photoTapListener;
	}

	public final OnViewTapListener getViewTapListener() {
		return viewTapListener;
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final float getMinimumScale() {
		return MIN_SCALE;
	}

	public final float getMediumScale() {
		return MID_SCALE;
	}

	public final float getMaximumScale() {
		return MAX_SCALE;
	}

	/**
	 * The current zoom, 1 when the picture fits the view.
	 */
	public final float getScale() {
		suppMatrix.getValues(matrixValues);
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	/**
	 * Zooms to the scale, keeping the given view point in place.
	 */
	public final void setScale(float scale, float focalX, float focalY) {
		if (scale < MIN_SCALE || scale > MAX_SCALE) {
			return;
		}
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focalX, focalY);
		refreshDisplay();
	}

	/**
	 * Fits the picture to the view again, after it or the view changed.
	 */
	public final void update() {
		Drawable drawable = imageView.getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		if (drawable != null) {
			float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
				baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
						new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
			}
		}
		refreshDisplay();
	}

	/**
	 * Keeps the picture inside its bounds and shows the current matrix.
	 */
	public final void refreshDisplay() {
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * Where the picture is drawn in the view; null without a picture.
	 */
	public final RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(suppMatrix);
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	/**
	 * Moves the picture back so that it covers the view where it can, and is centred where it is
	 * smaller than the view.
	 */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float viewWidth = imageView.getWidth();
		float viewHeight = imageView.getHeight();
		float dx = 0;
		float dy = 0;
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN && currentFling != null) {
			currentFling.cancel();
			currentFling = null;
		}
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (!scaleDragDetector.isScaling()) {
			suppMatrix.postTranslate(dx, dy);
			refreshDisplay();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		currentFling = new FlingRunnable(imageView.getContext());
		currentFling.fling(imageView.getWidth(), imageView.getHeight(), (int) velocityX, (int) velocityY);
		imageView.post(currentFling);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
			float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
			float factor = target / scale;
			suppMatrix.postScale(factor, factor, focusX, focusY);
			refreshDisplay();
		}
	}

	/**
	 * Moves the zoomed picture on after a fling until the scroller stops.
	 */
	private class FlingRunnable implements Runnable {
		private final ScrollerProxy scroller;
		private int currentX;
		private int currentY;

		FlingRunnable(Context context) {
			scroller = ScrollerProxy.getScroller(context);
		}

		void cancel() {
			scroller.forceFinish();
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
			int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
			currentX = startX;
			currentY = startY;
			if (maxX > 0 || maxY > 0) {
				scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
			}
		}

		@Override
		public void run() {
			if (scroller.isFinished() || !scroller.isScrolling()) {
				return;
			}
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			suppMatrix.postTranslate(currentX - newX, currentY - newY);
			refreshDisplay();
			currentX = newX;
			currentY = newY;
			Compat.postOnAnimation(imageView, this);
		}
	}
}
