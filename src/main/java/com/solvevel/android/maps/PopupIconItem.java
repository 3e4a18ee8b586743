/*
 * Draws one bitmap as a cell of a popup row, sized from the bitmap plus the inherited left and
 * right offsets. prepareItem must run before drawItem, because it caches the clipped icon size and
 * position that drawItem uses. freeItem recycles the bitmap only after autoFree was called.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PopupIconItem extends PopupItem {
	private boolean autoRecycle = false;

	private int iconLeft = 0;
	private int iconTop = 0;
	private int iconWidth = 0;
	private int iconHeight = 0;

	private Bitmap icon = null;
	
	/**
	 * Create new item, take PopupItemListener as a onClicked listener
	 * @param icon the bitmap to draw
	 * @param l click event listener of this item
	 */
	public PopupIconItem(Bitmap icon, ItemListener l) {
		super(l);
		this.icon = icon;
	}
	
	public PopupIconItem autoFree() {
		autoRecycle = true;
		return this;
	}

	@Override
	protected int getMinWidth() {
		return ((icon != null) ? icon.getWidth() : 0) + super.getMinWidth();
	}

	@Override
	protected int prepareItem(int maxLength, int otherLength) {
		if (icon != null) {
			iconWidth = icon.getWidth();
			iconHeight = icon.getHeight();
			// Oversized icons are cropped, not scaled: drawItem copies the same top-left rectangle
			// of the bitmap at 1:1.
			if (iconWidth > maxLength) {
				iconWidth = maxLength;
			}
			if (iconHeight > otherLength) {
				iconHeight = otherLength;
			}
			iconLeft = this.offsetToLeft;
			// Centres the icon vertically, then shifts it by the top and bottom offsets; e.g.
			// otherLength 50, height 30 and offsets 4 and 2 give 10 + 4 - 2 = 12.
			iconTop = (otherLength - iconHeight) / 2
					+ this.offsetToTop - this.offsetToBottom;
		}
		return iconWidth + super.getMinWidth();
	}
	
	@Override
	protected void drawItem(Canvas canvas, int left, int top) {
		if(null != icon ) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(icon, 
					new Rect(0, 0, iconWidth, iconHeight),
					new Rect(left + iconLeft, top + iconTop, 
							left + iconLeft + iconWidth, top + iconTop + iconHeight), 
					paint
			);
		}
	}
	
	@Override
	protected void freeItem() {
		if(autoRecycle && icon != null && !icon.isRecycled()) {
			icon.recycle();
		}
	}
}
