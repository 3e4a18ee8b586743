/*
 * Dims everything outside a centered crop box and outlines the box with white lines. It uses the
 * same geometry as SnsClipImageView: 50 px side margins and a height of two thirds of the inner
 * width.
 */
package com.uu.uunavi.uicell.sns.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SnsClipView extends View {
	private Paint paint = new Paint();

	public SnsClipView(Context context) {
		this(context, (AttributeSet) null);
	}

	public SnsClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnsClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// Same formula as clipHeight in the image view. For a 600x900 view the box spans x 50 to
		// 550 and y 283 to 616.
		int clipHeight = (width - 100) * 2 / 3;

		// Alpha 0xaa gives translucent black. The four rectangles above, below, left and right of
		// the box leave the box itself uncovered.
		paint.setColor(0xaa000000);
		canvas.drawRect(0, 0, width, (height - clipHeight) / 2, paint);
		canvas.drawRect(0, (height - clipHeight) / 2 + clipHeight, width,
				height, paint);
		canvas.drawRect(0, (height - clipHeight) / 2, 50, (height - clipHeight)
				/ 2 + clipHeight, paint);
		canvas.drawRect(width - 50, (height - clipHeight) / 2, width, (height - clipHeight) / 2
				+ clipHeight, paint);

		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2.0f);
		canvas.drawLine(50, (height - clipHeight) / 2, width - 50,
				(height - clipHeight) / 2, paint);
		canvas.drawLine(50, (height - clipHeight) / 2 + clipHeight, width - 50,
				(height - clipHeight) / 2 + clipHeight, paint);
		canvas.drawLine(50, (height - clipHeight) / 2, 50, (height - clipHeight)
				/ 2 + clipHeight, paint);
		canvas.drawLine(width - 50, (height - clipHeight) / 2, width - 50, (height - clipHeight) / 2
				+ clipHeight, paint);
	}
}
