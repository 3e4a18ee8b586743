/*
 * Pager adapter whose pages are the views held in the map page's popupList; the count reads that
 * list on every call, and a null list means zero pages.
 */
package com.uu.uunavi.uicell.im.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 聊天地图页面气泡列表的适配器：每页是页面 popupList 里的一个气泡
 */
class PopupAdapter extends PagerAdapter {

	private final CellIMMapBase activity;

	PopupAdapter(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.popupList == null ? 0 : activity.popupList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View popup = (View) activity.popupList.get(position);
		// A popup view may still be attached to an earlier parent, and addView throws
		// IllegalStateException for a child that already has one, so it is detached first.
		if (popup.getParent() != null) {
			((ViewGroup) popup.getParent()).removeView(popup);
		}
		container.addView(popup);
		return popup;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key that instantiateItem returns, so identity is the test.
		return view == object;
	}
}
