/*
 * Resets the zoom state before drawing, so every newly selected photo starts at its fitted size.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.support.v4.view.ViewPager;

/**
 * Turning to another photo in the editor shows it unzoomed and updates "n-m".
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellAskLifeEditPhoto page;

	PageChangeListener(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onPageSelected(int position) {
		page.currentIndex = position;
		page.zoomed = false;
		page.scale = 1.0f;
		// Clearing imageRect makes the next pinch work out the fitted size again for this photo's
		// bitmap.
		page.imageRect = null;
		page.showPhotoAt(position);
		page.updatePageIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
