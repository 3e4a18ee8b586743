/*
 * Click handler that exits to the home activity class reported by ActivityStack and does nothing
 * when none is registered; the held activity is not used.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

class ExitClickListener implements View.OnClickListener {
	final CellWebViewShow activity;
	ExitClickListener(CellWebViewShow activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Class<?> activityClass = ActivityStack.getHomeActivityClass();
		if(activityClass!=null)
			UIActivity.ExitToActivity(activityClass);
	}
}
