/*
 * Maps a touch on the letter bar to a letter by dividing the touch's y by letterSpacing. It shows
 * that letter in the title and jumps the list to the letter's position from letterIndex. Up or
 * cancel clears letterTouching and hides the title, and every event is consumed.
 */
package com.uu.uunavi.uicell.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在字母栏上按住、滑动：列表跳到手指下那个字母的段，顶上显示这个字母；抬起后收起
 */
class LetterTouchListener implements View.OnTouchListener {

	private final CellIMFriend activity;

	LetterTouchListener(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			activity.letterTouching = false;
			activity.titleView.setVisibility(View.GONE);
			return true;
		}
		activity.letterTouching = true;
		// Until the layout listener sets letterSpacing, touches only set letterTouching.
		if (activity.letterSpacing <= 0) {
			return true;
		}
		int index = (int) (event.getY() / activity.letterSpacing);
		// The index is clamped: with a spacing of 20, a y of 45 gives index 2, and a y above or
		// below the bar gives the first or the last letter.
		index = Math.max(0, Math.min(index, activity.letters.length - 1));
		String letter = activity.letters[index];
		activity.titleView.setText(letter);
		activity.titleView.setVisibility(View.VISIBLE);
		Integer position = (Integer) activity.letterIndex.get(letter);
		// A letter with no entry in letterIndex leaves the list where it is.
		if (position != null) {
			activity.listView.setSelection(position.intValue());
		}
		return true;
	}
}
