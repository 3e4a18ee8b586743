package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;

/**
 * Pages of the photo editor, one chosen photo a page (tagged with its index); each photo is read
 * once, at most screen size, and kept in the page's bitmap cache until the editor closes.
 */
final class PhotoPagerAdapter extends PagerAdapter {

	private final CellAskLifeEditPhoto page;

	PhotoPagerAdapter(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.photoPaths == null ? 0 : page.photoPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IMPhotoViewPagerItem item = new IMPhotoViewPagerItem(page,
				loadBitmap("" + position, (String) page.photoPaths.get(position)));
		item.setTag("" + position);
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** The photo of path, read once and kept under key (its page index). */
	Bitmap loadBitmap(String key, String path) {
		int index = Integer.parseInt(key);
		Bitmap bitmap = (Bitmap) page.bitmapCache.get(index);
		if ((bitmap == null || bitmap.isRecycled()) && path != null) {
			bitmap = BitmapUtil.decodeSampled(path, Math.max(page.screenWidth, page.contentHeight));
			if (bitmap != null) {
				page.bitmapCache.put(index, bitmap);
			}
		}
		return bitmap;
	}

	/** The editor closes: every photo read is let go. */
	void recycle() {
		for (int i = 0; i < page.bitmapCache.size(); i++) {
			Bitmap bitmap = (Bitmap) page.bitmapCache.valueAt(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		page.bitmapCache.clear();
	}
}
