package com.uu.uunavi.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for pictures that a {@link PhotoViewAttacher} zooms and pans; the attacher sets its
 * image matrix.
 */
public class PhotoView extends ImageView implements IPhotoView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
	}
}
