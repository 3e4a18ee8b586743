/*
 * Gives the preview's ViewPager one page per photo URL. getBitmap decodes each position's file
 * into the page's photo cache and serves it from there until release. getItemPosition is not
 * overridden, so the default keeps existing pages on notifyDataSetChanged.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;

/**
 * The pages of the mood photo preview, one IMPhotoViewPagerItem a photo, tagged with its position
 * ("3"); each photo is read once into the page's photo cache and kept until release.
 */
final class PreviewPagerAdapter extends PagerAdapter {

	private final CellMoodPreviewPhoto page;

	PreviewPagerAdapter(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.photoUrls == null ? 0 : page.photoUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Keys are page numbers as strings, which getBitmap parses back, so a non-numeric key
		// would throw NumberFormatException.
		Bitmap bitmap = getBitmap("" + position, (String) page.photoUrls.get(position));
		IMPhotoViewPagerItem item = new IMPhotoViewPagerItem(page, bitmap);
		item.setTag("" + position);
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 一页的图片（key 为页码）：读过的从缓存取，否则读文件；读不了时为null */
	Bitmap getBitmap(String key, String path) {
		int index = Integer.parseInt(key);
		Bitmap bitmap = (Bitmap) page.photoCache.get(index);
		// A recycled cached bitmap is treated as absent and decoded again. With a null path, the
		// method returns null and caches nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		if (path == null) {
			return null;
		}
		bitmap = BitmapUtil.decodeFile(path);
		if (bitmap != null) {
			page.photoCache.put(index, bitmap);
		}
		return bitmap;
	}

	/** 放掉读过的图片 */
	void release() {
		// Clearing drops only the cache's references; the bitmaps are not recycled here.
		page.photoCache.clear();
	}
}
