/*
 * Shows content as a toast when it is not null, then finishes the report page either way. A null
 * content therefore closes the page with no message.
 */
package com.uu.uunavi.uicell.im;

import android.widget.Toast;

/**
 * 举报的结果（在界面线程）：提示结果，关闭举报页
 */
class ReportResultRunnable implements Runnable {

	private final CellIMPersonLift activity;

	private final String content;

	ReportResultRunnable(CellIMPersonLift activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		if (content != null) {
			Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}
}
