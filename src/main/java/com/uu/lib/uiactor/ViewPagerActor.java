/*
 * ViewPager whose adapter is rebuilt from a fixed list of page views on each setViews call.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动翻看的一组页面（主题展示等）：setViews 给出各页的视图
 */
public class ViewPagerActor extends ViewPager {

	public ViewPagerActor(Context context) {
		super(context);
	}

	public ViewPagerActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(List views) {
		// The list is copied, so later changes to the caller's list do not reach the adapter, and
		// each call installs a new adapter.
		final List<View> pages = new ArrayList<View>(views);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the view itself, so a page matches only its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				// The view must not already have a parent when the pager adds it here.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
