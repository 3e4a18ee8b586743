/*
 * A TextView that draws a small image over its bottom-right corner after the normal text drawing.
 * The image defaults to the subscript_for_checkmark drawable. In XML it can be replaced by the
 * first SubscriptTextView styleable attribute, and at run time through setSubScriptDrawable.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.uu.uunavi.R;

public class SubscriptTextView extends TextView {

    private Drawable subscript;

    public SubscriptTextView(Context context) {
        this(context, null);
    }

    public SubscriptTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        subscript = getResources().getDrawable(R.drawable.subscript_for_checkmark);

        // Attribute index 0 is the first entry of R.styleable.SubscriptTextView, and other indexes
        // are ignored. The finally block recycles the TypedArray even if reading fails.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SubscriptTextView, defStyle, 0);
        try {
            int count = array.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = array.getIndex(i);
                switch (attr) {
                case 0:
                    subscript = array.getDrawable(attr);
                    break;
                }
            }
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (subscript != null) {
            int subscriptHeight = subscript.getIntrinsicHeight();
            int subscriptWidth = subscript.getIntrinsicWidth();
            // The cast requires a BitmapDrawable; any other drawable type throws
            // ClassCastException. The image is drawn at its intrinsic size with its right and
            // bottom edges on the view's edges, so a 20x20 image in a 100x40 view is drawn at (80,
            // 20).
            Bitmap bitmap = ((BitmapDrawable) subscript).getBitmap();
            canvas.drawBitmap(bitmap, width - subscriptWidth, height - subscriptHeight, null);
        }
    }

    public void setSubScriptDrawable(int resource) {
        // The new image appears on the view's next onDraw.
        subscript = getResources().getDrawable(resource);
        subscript.invalidateSelf();
    }
}
