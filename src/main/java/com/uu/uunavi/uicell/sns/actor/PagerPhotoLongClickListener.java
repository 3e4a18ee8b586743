package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * Photo pager page: a long press on the large image is handed to the page's host.
 */
class PagerPhotoLongClickListener implements View.OnLongClickListener {

	private final SnsPhotoViewPagerItem item;

	PagerPhotoLongClickListener(SnsPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		return item.pagerListener != null && item.pagerListener.onPhotoLongClick();
	}
}
