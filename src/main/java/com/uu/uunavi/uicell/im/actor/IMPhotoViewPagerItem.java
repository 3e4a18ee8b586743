package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One page of a photo viewer (the pager looks it up by its tag, the page index): the photo fills
 * the page; the viewer draws its zoomed and moved picture into it.
 */
public class IMPhotoViewPagerItem extends RelativeLayout {

	private final ImageView imageView;

	public IMPhotoViewPagerItem(Context context) {
		this(context, null);
	}

	public IMPhotoViewPagerItem(Context context, Bitmap bitmap) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setImageViewBitmap(bitmap);
	}

	public void setImageViewBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
