package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.guide.bean.RouteSummary;
import com.uu.engine.guide.control.GuideManager;

/**
 * 导航页的简单诱导：前往的目的地（没有导航引擎，转向诱导为空）
 */
public class SimpleGuideActor extends LinearLayout {

	private final TextView guideText;

	public SimpleGuideActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		guideText = new TextView(context);
		guideText.setGravity(Gravity.CENTER_VERTICAL);
		addView(guideText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 按导航概要重新显示 */
	public void refresh() {
		RouteSummary summary = GuideManager.getRouteSummary();
		guideText.setText(summary == null || summary.getName() == null ? "" : "前往 " + summary.getName());
	}
}
