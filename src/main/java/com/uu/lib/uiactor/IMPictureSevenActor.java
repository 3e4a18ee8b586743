/*
 * Passes count 7 and columns 3 to the grid base, which lays the pictures out in rows of 3, 3 and
 * 1.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 七张图片的图片格（每行三张）
 */
public class IMPictureSevenActor extends IMPictureGridActor {

	public IMPictureSevenActor(Context context) {
		this(context, null);
	}

	public IMPictureSevenActor(Context context, AttributeSet attrs) {
		super(context, attrs, 7, 3);
	}
}
