/*
 * Passes count 4 and columns 2 to the grid base, which lays the pictures out in two rows of 2.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 四张图片的图片格（两行两列）
 */
public class IMPictureFourActor extends IMPictureGridActor {

	public IMPictureFourActor(Context context) {
		this(context, null);
	}

	public IMPictureFourActor(Context context, AttributeSet attrs) {
		super(context, attrs, 4, 2);
	}
}
