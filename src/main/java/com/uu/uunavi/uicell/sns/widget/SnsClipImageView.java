/*
 * Shows a picture that can be panned and zoomed, and cuts a fixed, centered rectangle out of what
 * is on screen. On the first global layout that finds a drawable, a base matrix scales the image
 * so its short side reaches the clip width, centers it, and fixes the clip size. Touches go to a
 * GestureHelper. The image matrix is always the base matrix followed by the gesture matrix.
 * clipBitmap draws the whole view into a bitmap and crops the clip area out of it.
 */
package com.uu.uunavi.uicell.sns.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class SnsClipImageView extends ImageView implements
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Set once the base matrix is built. Until then every global layout tries again, so a drawable
	 * that appears after the first layout is still fitted.
	 */
	private boolean initialized;
	float minScale = 0.5F;
	float midScale = 2F;
	float maxScale = 4F;
	
	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	final Matrix suppMatrix = new Matrix();

	private final RectF tempRect = new RectF();
	private final float[] matrixValues = new float[9];
	
	private GestureHelper gestureHelper;
	
	private int clipWidth;
	private int clipHeight;

	public SnsClipImageView(Context context) {
		this(context, (AttributeSet) null);
	}

	public SnsClipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnsClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ImageView.ScaleType.MATRIX);
		this.setOnTouchListener(this);
		this.gestureHelper = new GestureHelper(this, context);
	}

	/**
	 * Delays the runnable by 16 ms, which is about one frame at 60 fps.
	 */
	final void postFrame(View view, Runnable runnable) {
		view.postDelayed(runnable, 16L);
	}
	
	// Scales the drawable up to cover the clip width and centers it in the view.
	private void initBaseMatrix() {
		super.setScaleType(ImageView.ScaleType.MATRIX);
		Drawable drawable = this.getDrawable();
		float dx;
		float dy;
		if (drawable != null) {
			float viewWidth = (float) this.getWidth();
			float viewHeight = (float) this.getHeight();
			float factor = 1.0F;
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			// The clip box is the view width less 50 px on each side, at a 3:2 ratio. A 600 px
			// wide view gives clipWidth 500 and clipHeight 333 after integer division.
			this.clipWidth = (int) (viewWidth - 100);
			this.clipHeight = this.clipWidth * 2 / 3;
			float scale;
			// Only scales up. A portrait or square image compares its width with clipWidth, a
			// landscape one its height. In that 600 px view, a 300x400 image scales by 500/300 ≈
			// 1.67 to 500x667, so its sides meet the clip box.
			if (drawableWidth <= drawableHeight) {
				scale = factor;
				if (drawableWidth < this.clipWidth) {
					this.baseMatrix.reset();
					factor = (float) this.clipWidth;
					scale = factor / (float) drawableWidth;
					this.baseMatrix.postScale(scale, scale);
				}
			} else {
				scale = factor;
				if (drawableHeight < this.clipWidth) {
					this.baseMatrix.reset();
					factor = (float) this.clipWidth;
					scale = factor / (float) drawableHeight;
					this.baseMatrix.postScale(scale, scale);
				}
			}

			// Centers the scaled image. For the 500 px wide image in a 600 px view, dx = (600 -
			// 500) / 2 = 50. dx or dy is negative when the image overflows that axis.
			dx = (viewWidth - (float) drawableWidth * scale) / 2.0F;
			dy = (viewHeight - (float) drawableHeight * scale) / 2.0F;
			this.baseMatrix.postTranslate(dx, dy);
			this.resetSuppMatrix();
			this.initialized = true;
		}

	}
	
	final void updateMatrix() {
		this.setImageMatrix(this.getDisplayMatrix());
	}

	private void resetSuppMatrix() {
		if (this.suppMatrix != null) {
			this.suppMatrix.reset();
			this.setImageMatrix(this.getDisplayMatrix());
		}
	}
	
	/**
	 * Needs a laid-out view and the clip size set by initBaseMatrix. The crop origin is the same
	 * centered offset the overlay draws, e.g. (600 - 500) / 2 = 50.
	 */
	public Bitmap clipBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    this.draw(canvas);
	    bitmap = Bitmap.createBitmap(bitmap, (this.getWidth() - this.clipWidth) / 2, (this.getHeight() - this.clipHeight) / 2, this.clipWidth, this.clipHeight);
	    return bitmap;
	}

	/**
	 * The base matrix comes first and the gesture matrix is applied after it. The returned object
	 * is the shared drawMatrix, which the next call overwrites.
	 */
	protected Matrix getDisplayMatrix() {
		this.drawMatrix.set(this.baseMatrix);
		this.drawMatrix.postConcat(this.suppMatrix);
		return this.drawMatrix;
	}

	/**
	 * Reads only the horizontal scale of the gesture matrix, so 1 means no zoom beyond the base
	 * fit.
	 */
	public final float getScale() {
		this.suppMatrix.getValues(this.matrixValues);
		return this.matrixValues[0];
	}


	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	public void onGlobalLayout() {
		if (!this.initialized) {
			this.initBaseMatrix();
		}

	}

	public boolean onTouch(View view, MotionEvent event) {
		return this.gestureHelper.handleTouch(event);
	}
}
