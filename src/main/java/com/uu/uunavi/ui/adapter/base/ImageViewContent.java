/*
 * Content for an ImageView that sets its image resource during binding.
 */
package com.uu.uunavi.ui.adapter.base;

import android.view.View;
import android.widget.ImageView;

public class ImageViewContent extends BaseContent {
	private int imageResId;

	@Override
	protected final void updateView(View view) {
		ImageView imageView = (ImageView) view;
		// A non-positive resource id leaves the current image untouched.
		if (null != imageView && imageResId > 0) {
			imageView.setImageResource(imageResId);
		}
	}

	public ImageViewContent(int layoutId) {
		super(layoutId);
	}
}
