/*
 * Passes count 5 and columns 3 to the grid base, which lays the pictures out in a row of 3 and
 * then a row of 2.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 五张图片的图片格（每行三张）
 */
public class IMPictureFiveActor extends IMPictureGridActor {

	public IMPictureFiveActor(Context context) {
		this(context, null);
	}

	public IMPictureFiveActor(Context context, AttributeSet attrs) {
		super(context, attrs, 5, 3);
	}
}
