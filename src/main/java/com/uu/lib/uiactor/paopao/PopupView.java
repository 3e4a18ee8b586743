/*
 * ViewPager with one popup per page: the page supplies the adapter and the page-change listener,
 * and jumps between pages run without animation.
 */
package com.uu.lib.uiactor.paopao;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 地图页面下方可左右翻的气泡列表：每页一个气泡（检索结果的一项），由页面的适配器提供
 */
public class PopupView extends ViewPager {

	public PopupView(Context context) {
		super(context);
	}

	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopupAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
	}

	/** 换上适配器并翻到第 selected 页 */
	public void setAdapter(PagerAdapter adapter, int selected) {
		setAdapter(adapter);
		// An out-of-range selection, e.g. 5 with 3 pages, or -1, leaves whatever page the pager
		// chose after the adapter change.
		if (selected >= 0 && selected < adapter.getCount()) {
			setCurrentItem(selected, false);
		}
	}

	/** 直接翻到第 position 页 */
	public void setCurrentPopup(int position) {
		// No range check is made here; the position goes straight to ViewPager.
		setCurrentItem(position, false);
	}

	/** 翻页时通知页面 */
	public void setLoadListener(OnPageChangeListener listener) {
		setOnPageChangeListener(listener);
	}
}
