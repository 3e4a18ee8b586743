/*
 * Shows a label above a dark bar one centimetre wide; the label takes the bound map's current
 * scale when bindMapView, updateScale or refresh is called.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.android.maps.MapView;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 地图的比例尺：一段 1 厘米的横线和它代表的距离（地图当前的比例尺，米）
 */
public class ViewScaleActor extends LinearLayout {

	private final TextView label;

	private MapView mapView;

	public ViewScaleActor(Context context) {
		this(context, null);
	}

	public ViewScaleActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		label = new TextView(context);
		label.setTextColor(Color.DKGRAY);
		label.setTextSize(11);
		addView(label);
		// The bar's width is dpi divided by 2.54, i.e. pixels per centimetre, e.g. 320 dpi gives
		// round(125.98) = 126 px; its height is 2 dp.
		View bar = new View(context);
		bar.setBackgroundColor(Color.DKGRAY);
		// 比例尺是屏幕上每厘米的实地米数（见 DrawParams.getMeterPerPixel），横线就是 1 厘米
		addView(bar, new LayoutParams(Math.round(context.getResources().getDisplayMetrics().densityDpi / 2.54f),
				DensityUtil.dip2px(context, 2)));
	}

	/**
	 * 显示这张地图的比例尺
	 */
	public void bindMapView(MapView view) {
		mapView = view;
		updateScale();
	}

	/**
	 * 按地图当前的比例尺更新文字
	 */
	public void updateScale() {
		if (mapView != null) {
			// The scale is rounded to whole metres, e.g. 49.6 shows as 50; nothing happens before
			// a map is bound.
			label.setText(DensityUtil.formatDistance((int) Math.round(mapView.getMapScale())));
		}
	}

	public void refresh() {
		updateScale();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
