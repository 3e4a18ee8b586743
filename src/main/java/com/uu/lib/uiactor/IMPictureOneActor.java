/*
 * Passes count 1 and columns 3 to the grid base, which builds a single row holding one picture.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一张图片的图片格（一行）
 */
public class IMPictureOneActor extends IMPictureGridActor {

	public IMPictureOneActor(Context context) {
		this(context, null);
	}

	public IMPictureOneActor(Context context, AttributeSet attrs) {
		super(context, attrs, 1, 3);
	}
}
