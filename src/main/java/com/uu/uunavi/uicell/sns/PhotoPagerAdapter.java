/*
 * Builds one IMPhotoViewPagerItem for each path in activity.photoPaths and decodes through
 * loadBitmap, so the bitmaps outlive the page views. Destroying a page only removes its view. The
 * bitmaps stay in activity.pageBitmaps until release recycles them all. Because getItemPosition
 * returns POSITION_NONE, the pager rebuilds every page after a data change.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;

/**
 * 编辑图片页的翻页器：每页一张已选的图片（页的 tag 为它的序号）；读出的图片存在
 * activity.pageBitmaps 里，关闭时一并回收
 */
class PhotoPagerAdapter extends PagerAdapter {

	private final CellSnsEditPhoto activity;

	PhotoPagerAdapter(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null path list counts as zero pages.
		return activity.photoPaths == null ? 0 : activity.photoPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IMPhotoViewPagerItem item = new IMPhotoViewPagerItem(activity);
		item.setTag("" + position);
		// The bitmap may be null when decoding fails; the item is added anyway.
		item.setImageViewBitmap(loadBitmap("" + position, (String) activity.photoPaths.get(position)));
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bitmap stays cached, so swiping back reuses it without decoding again.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 删掉一张后各页重新生成
		return POSITION_NONE;
	}

	/**
	 * 序号为 tag 的页（图片 path）的图片：读过的直接用，否则按屏幕大小读出并存下（按路径存，
	 * 去掉一张后别的页仍对得上）；没有路径或读不出时为null
	 */
	Bitmap loadBitmap(String tag, String path) {
		if (path == null) {
			return null;
		}
		// The key is the path's hash, not the page index, so a cached bitmap still matches its
		// photo after an earlier photo is removed.
		int key = path.hashCode();
		Bitmap bitmap = (Bitmap) activity.pageBitmaps.get(key);
		// A cached bitmap that has been recycled is decoded again, so only a usable bitmap is
		// returned from the cache.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapUtil.decodeFile(path, activity.screenWidth, activity.screenHeight);
			// A failed decode is not cached, so the next call tries again.
			if (bitmap != null) {
				activity.pageBitmaps.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/** 回收读出的所有图片 */
	void release() {
		for (int i = 0; i < activity.pageBitmaps.size(); i++) {
			Bitmap bitmap = (Bitmap) activity.pageBitmaps.valueAt(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Cleared after recycling, so a recycled bitmap is never handed out later.
		activity.pageBitmaps.clear();
	}
}
