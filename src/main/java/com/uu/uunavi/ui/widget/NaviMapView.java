/*
 * A MapView for navigation screens that adds only constructors and a final getController, which
 * returns the base controller unchanged and cannot be overridden again.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.view.MapController;
import com.uu.view.MapView;

/**
 * 导航专用地图View
 */
public class NaviMapView extends MapView {

	
	public NaviMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NaviMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 地图控制器
	 */
	@Override
	public final MapController getController() {
		return super.getController();
	}

	
}
