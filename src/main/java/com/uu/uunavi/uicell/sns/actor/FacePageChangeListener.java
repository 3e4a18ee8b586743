/*
 * Keeps the comment panel's current face page in step with the pager. FaceItemClickListener reads
 * currentPage to turn a tapped cell into a face number.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.support.v4.view.ViewPager;

/**
 * Comment panel: turning a face page lights its dot.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {

	private final SnsDetailBottomPanelActor actor;

	FacePageChangeListener(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void onPageSelected(int position) {
		// The page must be stored before any tap. With 21 cells a page, cell 3 on page 2 becomes
		// face 2*21+3 = 45.
		actor.currentPage = position;
		actor.highlightIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
