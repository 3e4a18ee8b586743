/*
 * Draws an image through a Matrix that touch gestures edit: one finger pans it, and two fingers
 * scale it about the view centre by the ratio of finger spans. On the first layout after an image
 * is set, the matrix is reset so the image covers the centred square and sits in the middle.
 * onDraw dims the area outside the square and outlines it. clip() draws the drawable through the
 * same matrix into a bitmap the size of the square, so the output matches what is shown.
 */
package com.uu.uunavi.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪头像用的图片View：图片可拖动、双指缩放，居中的正方形框内的部分由clip()取出
 */
public class ClipImageView extends ImageView {

	/**
	 * Holds the only record of the image's position and scale. The screen and clip() both draw
	 * through it.
	 */
	private final Matrix matrix = new Matrix();
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float lastX;
	private float lastY;
	private float lastSpan;
	/**
	 * Cleared when a new bitmap is set, so the next onLayout fits that bitmap to the square.
	 */
	private boolean initialized;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		initialized = false;
		// Requests a layout so that onLayout runs again and fits the new image.
		requestLayout();
	}

	/**
	 * 居中的裁剪框：宽高中较短一边的4/5
	 */
	private Rect getClipRect() {
		// Example: a 1080x1920 view gives side 864, left 108 and top 528.
		int side = Math.min(getWidth(), getHeight()) * 4 / 5;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable drawable = getDrawable();
		// Waits until there is a drawable with a real size and a measured view. Drawables without
		// a size report -1 and are skipped.
		if (!initialized && drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
			// 图片刚好盖住裁剪框并居中
			Rect clip = getClipRect();
			// Taking the larger ratio makes the image cover the box. With an 864 box and a
			// 1000x500 image, max(0.864, 1.728) is 1.728, so the image becomes 1728x864: its
			// height fits and its width overhangs.
			float scale = Math.max((float) clip.width() / drawable.getIntrinsicWidth(),
					(float) clip.height() / drawable.getIntrinsicHeight());
			matrix.reset();
			matrix.postScale(scale, scale);
			// Centres the scaled image in the view, which also centres it on the box.
			matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
					(getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
			setImageMatrix(matrix);
			initialized = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Records the starting span when the second finger lands, so the first move scales
				// from there.
				lastSpan = span(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() >= 2) {
					float span = span(event);
					// lastSpan is 0 just after a finger lifts, which skips scaling for that event
					// and avoids dividing by zero.
					if (lastSpan > 0 && span > 0) {
						float scale = span / lastSpan;
						// The ratio of spans scales the image, so going from 200 to 300 px scales
						// it by 1.5. The pivot is the view centre, which is the box centre, not
						// the point between the fingers.
						matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
					}
					lastSpan = span;
				} else {
					// Pans by the distance moved since the previous event.
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				}
				// Updating after a pinch as well keeps a later one-finger pan from jumping by the
				// distance moved during the pinch.
				lastX = event.getX();
				lastY = event.getY();
				setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				lastSpan = 0;
				// 剩下的手指接着拖动，不跳动
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			default:
				break;
		}
		// Returning true keeps this view receiving every later event of the gesture.
		return true;
	}

	private static float span(MotionEvent event) {
		// Only the first two pointers count toward the span.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 框外变暗，框上画白边
		Rect clip = getClipRect();
		// The four rectangles are the full-width bands above and below the box and the side strips
		// between them. They do not overlap, so no area is darkened twice.
		canvas.drawRect(0, 0, getWidth(), clip.top, maskPaint);
		canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, clip.top, clip.left, clip.bottom, maskPaint);
		canvas.drawRect(clip.right, clip.top, getWidth(), clip.bottom, maskPaint);
		canvas.drawRect(clip, borderPaint);
	}

	/**
	 * 取出裁剪框内的图片
	 */
	public Bitmap clip() {
		Rect clip = getClipRect();
		// Math.max keeps each side at least 1, because Bitmap.createBitmap throws on a zero size
		// before the view has been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(clip.width(), 1), Math.max(clip.height(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the box's top-left corner maps that corner to the bitmap's origin. The
		// matrix then places the image exactly as it appears on screen.
		canvas.translate(-clip.left, -clip.top);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			canvas.concat(matrix);
			drawable.draw(canvas);
		}
		return bitmap;
	}
}
