package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the IM friend/card-select actors and of the balloon screen: its pages are chosen by
 * the index strip (setCurrentItem) or by swiping.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
