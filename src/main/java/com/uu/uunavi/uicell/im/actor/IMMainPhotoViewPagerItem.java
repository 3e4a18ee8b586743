/*
 * Photo page that starts with no bitmap. busy and zooming are public flags this class never reads,
 * and setBigImageViewBitmap puts a new picture into the inherited image view.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 聊天看大图翻页器的一页：显示大图；busy（正在读图）与 zooming（正在缩放）由看图页设置
 */
public class IMMainPhotoViewPagerItem extends IMPhotoViewPagerItem {

	public boolean busy;

	public boolean zooming;

	public IMMainPhotoViewPagerItem(Context context) {
		super(context, null);
	}

	/** 显示大图（缩放后重画的画面） */
	public void setBigImageViewBitmap(Bitmap bitmap) {
		setImageViewBitmap(bitmap);
	}
}
