/*
 * doInBackground only picks the line limit: the argument passed in, or activity.maxLinesLimit when
 * none is given. onPostExecute then runs on the UI thread, reads the line count of namesText, and
 * sets either the collapsed or the full limit together with the expand toggle.
 */
package com.uu.uunavi.uicell.sns;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 动态详情的赞过的人：名字排好后，超过三行且还没展开时只显示三行，并显示“展开”
 */
class PraiseNamesTask extends AsyncTask<Integer, Void, Integer> {

	private static final int COLLAPSED_LINES = 3;

	private final CellSnsDetail activity;

	private final RelativeLayout praiseLayout;

	private final TextView namesText;

	PraiseNamesTask(CellSnsDetail activity, RelativeLayout praiseLayout, TextView namesText) {
		this.activity = activity;
		this.praiseLayout = praiseLayout;
		this.namesText = namesText;
	}

	@Override
	protected Integer doInBackground(Integer... maxLines) {
		return maxLines.length > 0 ? maxLines[0] : Integer.valueOf(activity.maxLinesLimit);
	}

	@Override
	protected void onPostExecute(Integer maxLines) {
		// With the praise block hidden, the expand toggle is hidden too and the text's limit is
		// left as it is.
		if (praiseLayout.getVisibility() != View.VISIBLE) {
			activity.expandText.setVisibility(View.GONE);
			return;
		}
		// Example: 5 lines, not expanded, gives 3 lines with the expand toggle shown; 2 lines, or
		// an expanded block, gives the full limit and no toggle.
		if (!activity.isExpanded && namesText.getLineCount() > COLLAPSED_LINES) {
			namesText.setMaxLines(COLLAPSED_LINES);
			activity.expandText.setVisibility(View.VISIBLE);
		} else {
			namesText.setMaxLines(maxLines.intValue());
			activity.expandText.setVisibility(View.GONE);
		}
	}
}
