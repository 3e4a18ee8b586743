/*
 * Makes a GridView report the full height of all its rows instead of a scrolling, clipped height.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 高度按全部内容展开
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  // With AT_MOST and a very large limit, the grid measures to the height its rows need;
		  // the shift keeps the value inside MeasureSpec's size bits.
		  int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		                MeasureSpec.AT_MOST);
		  super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
