/*
 * Handles touches on the letter bar.
 */
package com.uu.uunavi.uicell.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按住字母条：中间显示手指下的字母，列表跳到这个字母的一节；松开时收起提示
 */
class YouMiLetterBarTouchListener implements View.OnTouchListener {

	private final CellIMYouMi activity;

	YouMiLetterBarTouchListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Lifting the finger, a cancel, or an unmeasured bar (item height 0) hides the hint;
		// returning true keeps the touch stream coming.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| activity.letterItemHeight <= 0) {
			activity.letterHint.setVisibility(View.GONE);
			return true;
		}
		// The row comes from the finger's y position: with 20 px cells, y 65 gives index 3.
		// Touches beyond either end of the bar fall outside and are ignored.
		int index = (int) (event.getY() / activity.letterItemHeight);
		if (index < 0 || index >= activity.letters.length) {
			return true;
		}
		String letter = activity.letters[index];
		activity.letterHint.setText(letter);
		activity.letterHint.setVisibility(View.VISIBLE);
		// A letter with no section in indexMap shows the hint but does not move the list.
		Integer position = (Integer) activity.indexMap.get(letter);
		if (position != null) {
			activity.listView.setSelection(position.intValue());
		}
		return true;
	}
}
