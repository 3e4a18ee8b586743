/*
 * Plain holder of a popup background's offsets, bounds and bitmaps.
 */
package com.uu.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PopupBackground {

	float offsetX;
	float offsetY;
	
	Rect bounds;
	
	Bitmap arrowBitmap;
	Bitmap frameBitmap;
	
	boolean hasArrow;
}
