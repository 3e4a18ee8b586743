package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 看图翻页器的一页：黑底上居中显示一张图片
 */
public class IMPhotoViewPagerItem extends FrameLayout {

	private final ImageView imageView;

	public IMPhotoViewPagerItem(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 显示这张图片（null 时空白） */
	public void setImageViewBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
