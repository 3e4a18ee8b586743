/*
 * Draws a small centred marker made of an up-arrow image over a distance label, hidden until
 * update decides to show it. update rotates the arrow by the given angle and shows the distance
 * between the two points as formatted by DensityUtil. The marker is hidden whenever the flag is
 * false or either point is null.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 地图不以我的位置为中心时（页面的跟随标志为真），在地图中心显示指向我的位置的箭头和到它的距离
 */
public class ViewCentreActor extends LinearLayout {

	private final LinearLayout center;

	private final ImageView arrow;

	private final TextView distance;

	public ViewCentreActor(Context context) {
		this(context, null);
	}

	public ViewCentreActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		center = new LinearLayout(context);
		center.setOrientation(LinearLayout.VERTICAL);
		arrow = new ImageView(context);
		arrow.setImageResource(android.R.drawable.arrow_up_float);
		distance = new TextView(context);
		distance.setTextColor(Color.DKGRAY);
		distance.setTextSize(11);
		center.addView(arrow);
		center.addView(distance);
		// 中心标记居中；页面按横竖屏给它线性布局的边距
		setGravity(Gravity.CENTER);
		addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starts hidden, so nothing shows before the first update call.
		center.setVisibility(GONE);
	}

	/** 中心标记的位置与大小 */
	public void setCenterPosLayoutParams(ViewGroup.LayoutParams params) {
		// Replaces the marker's params; they act as LinearLayout child params, since center sits
		// inside this LinearLayout.
		center.setLayoutParams(params);
	}

	/**
	 * @param following 页面的跟随标志（followLocation、isFollowing）：为真时地图离开我的位置，显示箭头
	 * @param myPoint 我的位置
	 * @param centerPoint 地图中心
	 * @param angle 从地图中心指向我的位置的角度（度）
	 */
	public void update(boolean following, GeoPoint myPoint, GeoPoint centerPoint, float angle) {
		if (!following || myPoint == null || centerPoint == null) {
			center.setVisibility(GONE);
			return;
		}
		arrow.setRotation(angle);
		// The distance is cut to whole metres before formatting, e.g. 152.9 becomes 152.
		int meters = (int) DensityUtil.getDistance(myPoint.longitude, myPoint.latitude,
				centerPoint.longitude, centerPoint.latitude);
		distance.setText(DensityUtil.formatDistance(meters));
		center.setVisibility(VISIBLE);
	}
}
