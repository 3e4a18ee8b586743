/*
 * After a report is sent, on the UI thread shows the returned text as a short toast when there is
 * one, then always finishes the report page.
 */
package com.uu.uunavi.uicell.im;

import android.widget.Toast;

import com.uu.engine.user.im.ReportListener;

/**
 * 举报发完（请求的线程里）：在界面线程提示结果，关闭举报页
 */
class LiftSubmitCallback implements ReportListener {

	private final CellIMLiftActivity activity;

	LiftSubmitCallback(CellIMLiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReportResult(final String content) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (content != null) {
					Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
				}
				activity.finish();
			}
		});
	}
}
