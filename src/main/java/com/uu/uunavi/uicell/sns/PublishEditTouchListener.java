/*
 * On each touch-down in the text field, it clears the pending publish state and dismisses the
 * recorder: an active recording is cancelled and an idle recorder is just hidden.
 */
package com.uu.uunavi.uicell.sns;

import android.view.MotionEvent;
import android.view.View;

/**
 * 发表页：按到输入框时清掉待删的标记，正在开着的录音条取消
 */
class PublishEditTouchListener implements View.OnTouchListener {

	private final CellSnsPublish activity;

	PublishEditTouchListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.resetPublishState();
			if (activity.recordActor.recording) {
				activity.recordActor.cancelRecord();
			} else {
				activity.recordActor.setVisibility(View.GONE);
			}
		}
		// Returns false, so the field still handles the touch itself.
		return false;
	}
}
