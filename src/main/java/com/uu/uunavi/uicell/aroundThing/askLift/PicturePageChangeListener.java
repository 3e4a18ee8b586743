/*
 * Keeps the viewer's currentIndex in step with the pager and resets the zoom state that the
 * gesture listeners read, so a new page starts unzoomed.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.support.v4.view.ViewPager;

/**
 * Turning to another picture in the viewer shows it unzoomed with its "n/m".
 */
final class PicturePageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellAskLifeSourcePictureLook page;

	PicturePageChangeListener(CellAskLifeSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public void onPageSelected(int position) {
		// currentIndex is set first because the picture adapter's download callback redraws only
		// the page equal to it.
		page.currentIndex = position;
		page.zoomRatio = 1;
		page.isZoomed = false;
		page.setCurrentPage(position);
		page.updateIndexText(position, page.totalCount);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
