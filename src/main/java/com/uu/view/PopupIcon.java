/*
 * Shows one bitmap, centred and unscaled, with a preferred size of the bitmap plus the margins.
 * setSize caches the bitmap's dimensions and centring offsets and draw uses those cached values,
 * so setSize must run before draw. A null or recycled bitmap draws nothing.
 */
package com.uu.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PopupIcon extends PopupContent {

	private Bitmap bitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private int offsetX;
	private int offsetY;
	
	@Override
	protected final int getHorizontalMargin() {
		int w = bitmap != null ? bitmap.getWidth() : 0;
		return super.getHorizontalMargin() + w;
	}

	@Override
	protected final int getVerticalMargin() {
		int h = bitmap != null ? bitmap.getHeight() : 0;
		return super.getVerticalMargin() + h;
	}

	@Override
	protected final int getWidth() {
		return getHorizontalMargin();
	}
	
	@Override
	protected final int getHeight() {
		return getVerticalMargin();
	}
	
	@Override
	protected final void setSize(int width, int height){
		if(bitmap != null){
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			// Centres the bitmap within the area left between opposite margins;
			// for example width 40, bitmap 20, left 4, right 0 gives offsetX 12.
			offsetX = (width-bitmapWidth+marginLeft-marginRight)/2;
			offsetY = (height-bitmapHeight+marginTop-marginBottom)/2;
		}
		this.size = new ContentSize(width, height);
	}
	
	@Override
	protected final void draw(Canvas canvas, int left, int top) {
		if(bitmap != null && !bitmap.isRecycled()){
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// The source and destination rectangles share the cached size, so the bitmap is copied
			// without scaling.
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmapWidth, bitmapHeight), 
					new Rect(left+offsetX, top+offsetY, 
							left+offsetX+bitmapWidth, top+offsetY+bitmapHeight), 
					paint);
		}
	}

}
