package com.uu.uunavi.uicell.topic.actor;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Paging through the face panel: remembers the page (its faces are numbered from it) and marks
 * its dot.
 */
final class FacePageChangeListener implements OnPageChangeListener {

	private final TopicDetialBottomPanelActor actor;

	FacePageChangeListener(TopicDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		actor.currentPage = position;
		actor.selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
