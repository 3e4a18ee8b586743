/*
 * A compound view that inflates the rest-info layout and fills its time, distance and unit texts
 * from RouteManager. It updates only when refresh is called, so the owner must call refresh
 * whenever the route or the progress changes.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.uu.engine.guide.model.NaviRoute;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.DriveRoute;
import com.uu.uunavi.R;

/**
 * 导航页的剩余信息：当前驾车路线的剩余时间与距离（导航中按导航进度，否则为整条路线的长度与用时）
 */
public class RestInfoActor extends LinearLayout {

	private final TextView timeText;

	private final TextView distText;

	private final TextView unitText;

	public RestInfoActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_route_rest_info, this, true);
		timeText = (TextView) findViewById(R.id.RestInfoActor_Text_time);
		distText = (TextView) findViewById(R.id.RestInfoActor_Text_dist);
		unitText = (TextView) findViewById(R.id.RestInfoActor_Text_dist_unit);
	}

	/** 按当前驾车路线重新显示；没有路线时清空 */
	public void refresh() {
		DriveRoute route = RouteManager.getDriveRoute();
		// An invalid drive route is treated like one with no plan, and either case blanks all
		// three texts.
		DrivingRoutePlan plan = route.isValid() ? route.getPlan() : null;
		if (plan == null || plan.getAllRouteInfo() == null) {
			timeText.setText("");
			distText.setText("");
			unitText.setText("");
			return;
		}
		NaviRoute navi = RouteManager.getCurrentRoute();
		// While a current navigation route exists, the remaining distance and time come from it;
		// otherwise the whole plan's length and time are shown.
		int meters = navi != null ? navi.getRestDistance() : plan.getAllRouteInfo().getRouteLen();
		// Seconds are rounded up to whole minutes: 61 s gives (61+59)/60 = 2 minutes, and 0 s
		// stays 0.
		int minutes = ((navi != null ? navi.getRestTime() : plan.getAllRouteInfo().getRouteTime()) + 59) / 60;
		// From 60 minutes on, the text splits into hours and minutes, so 125 minutes shows as
		// 2小时5分钟.
		timeText.setText(minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟");
		if (meters >= 1000) {
			// From 1000 m up, the distance shows in kilometres with one decimal, so 1234 m shows
			// as 1.2 公里; 850 m shows as 850 米.
			distText.setText(String.format("%.1f", meters / 1000.0));
			unitText.setText("公里");
		} else {
			distText.setText(String.valueOf(meters));
			unitText.setText("米");
		}
	}
}
