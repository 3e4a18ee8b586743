/*
 * Passes the report result text unchanged to the report page's onReportResult, on whatever thread
 * the listener is called.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ReportListener;

/**
 * 举报的结果交给举报页
 */
class ReportCallback implements ReportListener {

	private final CellIMPersonLift activity;

	ReportCallback(CellIMPersonLift activity) {
		this.activity = activity;
	}

	@Override
	public void onReportResult(String content) {
		activity.onReportResult(content);
	}
}
