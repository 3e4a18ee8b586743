package com.uu.uunavi.uicell.im.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Friends list: a touch or drag on the letter index shows the letter under the finger in the
 * title and turns the pager to that letter's first row (above the strip: the first letter, below
 * it: the last).
 */
class FriendsIndexTouchListener implements View.OnTouchListener {

	private final IMFriendsActor actor;

	FriendsIndexTouchListener(IMFriendsActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			return true;
		}
		String[] letters = actor.indexLetters;
		int y = (int) event.getY();
		int index;
		if (y < actor.indexHeight) {
			index = 0;
		} else if (y > actor.indexContainer.getMeasuredHeight()) {
			index = letters.length - 1;
		} else {
			index = y / actor.indexHeight;
		}
		if (index >= 0 && index < letters.length) {
			actor.titleView.setText(letters[index]);
			Object row = actor.indexMap.get(letters[index]);
			if (row != null) {
				actor.viewPager.setCurrentItem((Integer) row);
			}
		}
		// Always consumed, so that the later MOVE events keep reaching this listener
		return true;
	}
}
