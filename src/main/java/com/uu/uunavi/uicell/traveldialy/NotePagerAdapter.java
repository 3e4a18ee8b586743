/*
 * Serves prebuilt card views from the screen's samples list instead of inflating pages. The view
 * itself is the page key, so isViewFromObject compares identity.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 随心记翻页浏览：每页是 samples 里同一下标的卡片（NoteSample），以下标为 tag 以便按页找到它
 */
class NotePagerAdapter extends PagerAdapter {

	private final CellLookNoteViewPager activity;

	NotePagerAdapter(CellLookNoteViewPager activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.samples == null ? 0 : activity.samples.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.samples.get(position);
		// The tag is the position as a string, for example "2" for the third card.
		page.setTag(position + "");
		// A card still attached to an earlier container is detached first, because a view can have
		// only one parent and addView throws otherwise.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Reporting every page as gone makes the pager ask for all its pages again on each data
	 * change.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 删除一页后让翻页器重新取各页
		return POSITION_NONE;
	}
}
