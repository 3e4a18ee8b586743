/*
 * Draws a semi-transparent black mask over the whole view, leaving a rectangular window in the
 * middle outlined in white. The window is sized only from the view's current width and height.
 * onDraw recomputes everything on each pass and keeps no state beyond the reused Paint.
 */
package com.uu.uunavi.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制半透明遮罩及中间的白色裁剪框
 *
 */
public class ClipView extends View {


    private Paint paint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The window height is two thirds of the width left after two 50-pixel side margins. For a
        // 1080 by 1920 view this is 980 * 2 / 3 = 653, which puts the top edge at 633 and the
        // bottom edge at 1286.
        int innerVRectLength = (width - 100) * 2 / 3;

        // Alpha 0xAA makes the black mask about two thirds opaque.
        paint.setColor(0xAA000000);
        // Four rectangles (top, bottom, left strip and right strip) cover everything except the
        // window, so the window itself is not dimmed.
        canvas.drawRect(0, 0, width, (height - innerVRectLength) / 2, paint);
        canvas.drawRect(0, (height - innerVRectLength) / 2 + innerVRectLength, width, height, paint);
        canvas.drawRect(0, (height - innerVRectLength) / 2, 50, (height - innerVRectLength) / 2 + innerVRectLength, paint);
        canvas.drawRect(width - 50, (height - innerVRectLength) / 2, width, (height - innerVRectLength) / 2 + innerVRectLength, paint);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        // The white outline follows the window edges at x = 50 and x = width - 50.
        canvas.drawLine(50, (height - innerVRectLength) / 2, width - 50, (height - innerVRectLength) / 2, paint);
        canvas.drawLine(50, (height - innerVRectLength) / 2 + innerVRectLength, width - 50, (height - innerVRectLength) / 2 + innerVRectLength, paint);
        canvas.drawLine(50, (height - innerVRectLength) / 2, 50, (height - innerVRectLength) / 2 + innerVRectLength, paint);
        canvas.drawLine(width - 50, (height - innerVRectLength) / 2, width - 50, (height - innerVRectLength) / 2 + innerVRectLength, paint);
    }
}
