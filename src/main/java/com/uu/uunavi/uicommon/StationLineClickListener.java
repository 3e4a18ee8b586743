/*
 * Callback that a stop page receives when a row for one of its lines is tapped.
 */
package com.uu.uunavi.uicommon;

import android.view.View;

/**
 * 公交站详情页：点了站点经过的一条线路（行视图的 id 是线路在列表中的序号）
 */
public interface StationLineClickListener {

	void onLineClick(View clickedView);
}
