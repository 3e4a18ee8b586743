/*
 * Plain HorizontalScrollView subclass with just the two standard view constructors and no
 * behaviour of its own.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 地图页面上方可横向滚动的一条内容区（各地图页面的布局放在 ScrollView/viewScroll 处）
 */
public class ViewScrollActor extends HorizontalScrollView {

	public ViewScrollActor(Context context) {
		super(context);
	}

	public ViewScrollActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
