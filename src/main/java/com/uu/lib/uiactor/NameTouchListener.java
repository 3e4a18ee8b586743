/*
 * Each time a finger lifts off the surrounding-name input, the actor toggles its results.
 * Returning false lets the input handle the touch normally.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点周边名称检索面板的输入框：结果正显示时收起它们，放回页眉与输入历史
 */
final class NameTouchListener implements View.OnTouchListener {

	private final SearchArroundNameActor actor;

	NameTouchListener(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			actor.toggleResults();
		}
		return false;
	}
}
