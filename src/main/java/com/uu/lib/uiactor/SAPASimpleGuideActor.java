/*
 * Shows one line made of getLabel() and, when the distance is known, that distance formatted by
 * DensityUtil. setDist stores the meters and redraws at once.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 导航页的服务区诱导：前方服务区及距离（距离为 -1 时只显示名称）
 */
public class SAPASimpleGuideActor extends LinearLayout {

	private final TextView guideText;

	/**
	 * Starts at -1, so only the label shows until setDist is called with a distance of 0 or more.
	 */
	private int dist = -1;

	public SAPASimpleGuideActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		guideText = new TextView(context);
		addView(guideText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 诱导的名称 */
	protected String getLabel() {
		// This method is protected so subclasses can override the label; refresh always reads the
		// label through it.
		return "服务区";
	}

	/** 到诱导点的距离（米），-1 为不知道 */
	public void setDist(int meters) {
		dist = meters;
		refresh();
	}

	public void refresh() {
		guideText.setText(dist < 0 ? getLabel() : getLabel() + " " + DensityUtil.formatDistance(dist));
	}
}
