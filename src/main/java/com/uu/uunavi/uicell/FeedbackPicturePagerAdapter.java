/*
 * Supplies one page view per feedback item. Each picture is decoded into a map keyed by the
 * position as a string, and both instantiateItem and the page-change listener read that map
 * through loadBitmap. Bitmaps stay cached after their page view is removed. Only release recycles
 * them and empties the map.
 */
package com.uu.uunavi.uicell;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.business.feedback.FeedbackStatus;
import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.lib.uiactor.FeedbakViewPagerActorItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 看图页的页面：每页一张图（本地大图，没有时用小图），以序号字符串为标记；解出的图按标记留着，release 时回收
 */
class FeedbackPicturePagerAdapter extends PagerAdapter {

	private final CellFeedbackPictureViewPager pager;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	FeedbackPicturePagerAdapter(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public int getCount() {
		// A null item list gives an empty pager instead of an exception.
		return pager.items == null ? 0 : pager.items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity is all that
		// is needed here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FeedbakViewPagerActorItem page = new FeedbakViewPagerActorItem(pager);
		String key = position + "";
		page.setTag(key);
		page.imageView.setImageBitmap(loadBitmap(key, (FeedbackMessage) pager.items.get(position)));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes only the view. The decoded bitmap stays in the map for the next visit.
		container.removeView((View) object);
	}

	/** 这一页的图，解出过就用留着的 */
	Bitmap loadBitmap(String key, FeedbackMessage item) {
		Bitmap bitmap = bitmaps.get(key);
		// A recycled bitmap counts as missing, so it is decoded again and its entry overwritten.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		String path = null;
		try {
			JSONObject json = new JSONObject(item.getDetail());
			path = json.optString("local_big", null);
			// Falls back to local_small when local_big is absent or equals
			// FeedbackStatus.PLACEHOLDER_PATH.
			if (path == null || FeedbackStatus.PLACEHOLDER_PATH.equals(path)) {
				path = json.optString("local_small", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmap = path == null ? null : BitmapUtil.decodeFile(path, pager.screenWidth, pager.screenHeight);
		// Failed decodes are not cached, so a later call tries the file again.
		if (bitmap != null) {
			bitmaps.put(key, bitmap);
		}
		return bitmap;
	}

	void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
