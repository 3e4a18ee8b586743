/*
 * Passes count 3 and columns 3 to the grid base, which builds one full row of 3 pictures.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 三张图片的图片格（一行）
 */
public class IMPictureThreeActor extends IMPictureGridActor {

	public IMPictureThreeActor(Context context) {
		this(context, null);
	}

	public IMPictureThreeActor(Context context, AttributeSet attrs) {
		super(context, attrs, 3, 3);
	}
}
