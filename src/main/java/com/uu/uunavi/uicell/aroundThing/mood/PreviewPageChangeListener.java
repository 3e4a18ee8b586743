package com.uu.uunavi.uicell.aroundThing.mood;

import android.support.v4.view.ViewPager;

/**
 * Paging through the mood photo preview: the new photo is shown unzoomed with its number and its
 * check box shows whether it is chosen.
 */
final class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellMoodPreviewPhoto page;

	PreviewPageChangeListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		page.currentPosition = position;
		page.zoomFactor = 1.0f;
		page.showPage(position);
		page.updateCounter(position);
		if (page.checkedStates != null && position < page.checkedStates.size()) {
			page.selectCheckBox.setChecked((Boolean) page.checkedStates.get(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
