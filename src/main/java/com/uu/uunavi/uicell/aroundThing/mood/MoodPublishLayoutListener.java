package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.uu.uunavi.uicommon.DensityUtil;

/**
 * Follows the soft keyboard by the window's visible height: while it is up the switch bar shows;
 * once it is down, the bar hides unless the face panel is open in its place.
 */
final class MoodPublishLayoutListener implements OnGlobalLayoutListener {

	private final CellMoodPublish page;

	MoodPublishLayoutListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onGlobalLayout() {
		View root = page.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int hidden = root.getRootView().getHeight() - visible.height();
		if (hidden > DensityUtil.dipToPx(page, 100)) {
			page.textSwitchActor.setShowState(true);
		} else if (page.textSwitchActor.faceLayout.getVisibility() != View.VISIBLE) {
			page.textSwitchActor.setShowState(false);
		}
	}
}
