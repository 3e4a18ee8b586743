/*
 * Passes count 2 and columns 3 to the grid base, which builds a single row holding 2 pictures.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 两张图片的图片格（一行）
 */
public class IMPictureTwoActor extends IMPictureGridActor {

	public IMPictureTwoActor(Context context) {
		this(context, null);
	}

	public IMPictureTwoActor(Context context, AttributeSet attrs) {
		super(context, attrs, 2, 3);
	}
}
