/*
 * One pager page: inflates its layout into itself and exposes the image view found there for
 * callers to fill.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.uunavi.R;

/**
 * 看图页的一页：一张图
 */
public class FeedbakViewPagerActorItem extends LinearLayout {

	public ImageView imageView;

	public FeedbakViewPagerActorItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.feedback_viewpager_actor_item, this, true);
		imageView = (ImageView) findViewById(R.id.feedback_viewpager_imageView);
	}
}
