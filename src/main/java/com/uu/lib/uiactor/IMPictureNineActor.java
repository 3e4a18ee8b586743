/*
 * Passes count 9 and columns 3 to the grid base, which lays the pictures out in three full rows of
 * 3.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 九张图片的图片格（每行三张）
 */
public class IMPictureNineActor extends IMPictureGridActor {

	public IMPictureNineActor(Context context) {
		this(context, null);
	}

	public IMPictureNineActor(Context context, AttributeSet attrs) {
		super(context, attrs, 9, 3);
	}
}
