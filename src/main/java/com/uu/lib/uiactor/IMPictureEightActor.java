/*
 * Passes count 8 and columns 3 to the grid base, which lays the pictures out in rows of 3, 3 and
 * 2.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 八张图片的图片格（每行三张）
 */
public class IMPictureEightActor extends IMPictureGridActor {

	public IMPictureEightActor(Context context) {
		this(context, null);
	}

	public IMPictureEightActor(Context context, AttributeSet attrs) {
		super(context, attrs, 8, 3);
	}
}
