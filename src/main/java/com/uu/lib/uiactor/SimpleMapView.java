/*
 * A MapView subclass that only passes both constructors through to MapView and adds no behavior of
 * its own.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

import com.solvevel.android.maps.MapView;

/**
 * 只显示地图和页面自己加的图层的地图（报错、新增地点等页面），没有我的位置、气泡和点选事件
 */
public class SimpleMapView extends MapView {

	public SimpleMapView(Context context) {
		super(context);
	}

	public SimpleMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
