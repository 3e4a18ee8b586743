/*
 * Subclasses supply the page views through pages(). Each page is added to the container when it is
 * needed and removed when it is destroyed. pages() is called again on each use, so changes to the
 * list are picked up.
 */
package com.uu.uunavi.uicell.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页即页面的一个现成视图的 PagerAdapter：页取自 pages()（还没有时没有页）
 */
public abstract class ViewListPagerAdapter extends PagerAdapter {

	protected abstract List pages();

	@Override
	public int getCount() {
		return pages() == null ? 0 : pages().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must have no parent at this point, since addView rejects a child that already
		// has one.
		View page = (View) pages().get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
