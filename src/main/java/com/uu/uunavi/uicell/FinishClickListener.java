/*
 * Click handler that finishes the CellWebViewShow it was given.
 */
package com.uu.uunavi.uicell;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CellWebViewShow activity;
	FinishClickListener(CellWebViewShow activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
