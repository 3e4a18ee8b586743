/*
 * On a page change, pauses the card at currentIndex, moves currentIndex to the new position and
 * starts that card.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.support.v4.view.ViewPager;

import com.uu.uunavi.uicell.traveldialy.actor.NoteSample;

/**
 * 翻到另一页：停下前一页的播放，记下当前页，显示新的一页的内容
 */
class NotePageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellLookNoteViewPager activity;

	NotePageChangeListener(CellLookNoteViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// A missing list or a position past its end changes nothing, and currentIndex stays as it
		// was.
		if (activity.samples == null || position >= activity.samples.size()) {
			return;
		}
		// Guards the pause against a currentIndex beyond the list, as when the list has shrunk
		// since that page was shown.
		if (activity.currentIndex < activity.samples.size()) {
			((NoteSample) activity.samples.get(activity.currentIndex)).pausePlayback();
		}
		activity.currentIndex = position;
		((NoteSample) activity.samples.get(position)).startPlayback();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
