/*
 * Keeps the balloon pages' tab marks and banners in step with the page the pager has turned to.
 */
package com.uu.uunavi.uicell.balloon;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turning to a page marks its tab and shows its banner.
 */
final class BalloonPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CellBalloonFlyAndCapture activity;

	BalloonPageChangeListener(CellBalloonFlyAndCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before updateTabs runs, so currentPage already holds the new page when updateTabs
		// is called.
		activity.currentPage = position;
		activity.updateTabs();
		// Page 0 shows the fly banner and any other page shows the capture banner, so one of them
		// is always visible.
		activity.flyBanner.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		activity.captureBanner.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
