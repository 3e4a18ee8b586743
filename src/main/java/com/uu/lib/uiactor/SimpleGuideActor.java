/*
 * Builds one line of guidance on each refresh call. During navigation it shows the distance left,
 * the next guide's voice text and the road; otherwise it shows the destination from GuideManager's
 * route summary.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.GuidePointInfo;
import com.uu.engine.guide.bean.RouteSummary;
import com.uu.engine.guide.control.GuideManager;
import com.uu.engine.guide.model.NaviRoute;
import com.uu.engine.route.manager.RouteManager;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 导航页的简单诱导：导航中为到前方诱导点的距离、它的诱导（简单诱导的文字）与进入的道路，
 * 前方只有终点时为到达的提示；没在导航时为前往的目的地
 */
public class SimpleGuideActor extends LinearLayout {

	private final TextView guideText;

	public SimpleGuideActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		guideText = new TextView(context);
		guideText.setGravity(Gravity.CENTER_VERTICAL);
		addView(guideText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 按导航进度（没在导航时按导航概要）重新显示 */
	public void refresh() {
		NaviRoute route = RouteManager.getCurrentRoute();
		if (route != null) {
			GuidePointInfo ahead = route.getGuideAhead();
			String guide;
			// When there is no guide point ahead, the plan's arrive-at-destination sound text is
			// used as the guide.
			if (ahead == null) {
				guide = route.getPlan().getAllRouteInfo().getArriveDestSound();
			} else {
				// Only the first simple guide's voice text is used; a null or empty array gives an
				// empty guide.
				guide = ahead.getSimpleGuides() == null || ahead.getSimpleGuides().length == 0 ? ""
						: ahead.getSimpleGuides()[0].getVoiceText();
				// The road part is added only for a non-empty next road name, as 进入 followed by
				// the name.
				if (ahead.getNextRoadName() != null && ahead.getNextRoadName().length() > 0) {
					guide += " 进入" + ahead.getNextRoadName();
				}
			}
			// The remaining distance is formatted by DensityUtil, followed by 后 and then the guide
			// text.
			guideText.setText(DensityUtil.formatDistance(route.getRemainDistance()) + "后 " + guide);
			return;
		}
		RouteSummary summary = GuideManager.getRouteSummary();
		// Without a summary, or without a name in it, the text is blanked rather than left over
		// from an earlier route.
		guideText.setText(summary == null || summary.getName() == null ? "" : "前往 " + summary.getName());
	}
}
