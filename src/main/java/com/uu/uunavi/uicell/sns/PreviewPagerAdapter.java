/*
 * Keeps bitmaps only for live pages. instantiateItem decodes the photo using the display size and
 * stores it by position in bitmaps. destroyItem recycles it, and release recycles whatever is
 * left. Every return to a page decodes the file again.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;

/**
 * 选图时看大图的翻页器：每页一张图片，按屏幕大小读出；翻走的页放掉它的图
 */
class PreviewPagerAdapter extends PagerAdapter {

	private final CellSnsPreviewPhoto activity;

	/**
	 * Keyed by page position; holds only the bitmaps of pages not yet destroyed.
	 */
	private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	PreviewPagerAdapter(CellSnsPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.photoPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Given the display width and height; a null result still makes a page but is not stored.
		Bitmap bitmap = BitmapUtil.decodeFile((String) activity.photoPaths.get(position), width, height);
		if (bitmap != null) {
			bitmaps.put(position, bitmap);
		}
		IMPhotoViewPagerItem item = new IMPhotoViewPagerItem(activity, bitmap);
		item.setTag("" + position);
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// The view is removed before its bitmap is recycled, so a recycled bitmap is no longer on
		// screen.
		Bitmap bitmap = bitmaps.get(position);
		bitmaps.remove(position);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Recycles the bitmaps of pages still alive and empties the map; pages built after this decode
	 * their files again.
	 */
	void release() {
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.valueAt(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
