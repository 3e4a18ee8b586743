/*
 * Passes count 6 and columns 3 to the grid base, which lays the pictures out in two full rows of
 * 3.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 六张图片的图片格（每行三张）
 */
public class IMPictureSixActor extends IMPictureGridActor {

	public IMPictureSixActor(Context context) {
		this(context, null);
	}

	public IMPictureSixActor(Context context, AttributeSet attrs) {
		super(context, attrs, 6, 3);
	}
}
