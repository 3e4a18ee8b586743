package com.uu.uunavi.uicell.aroundThing.askLift;

import android.support.v4.view.ViewPager;

/**
 * Turning to another photo in the preview shows it unzoomed, with its "n-m" and whether it is
 * chosen.
 */
final class PreviewPhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellAskLifePreviewPhoto page;

	PreviewPhotoPageChangeListener(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onPageSelected(int position) {
		page.currentIndex = position;
		page.zoomed = false;
		page.scale = 1f;
		page.srcRect = null;
		page.loadPage(position);
		page.updateCounter(position);
		page.selectCheckBox.setChecked(Boolean.TRUE.equals(page.checkedStates.get(position)));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
