package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * Photo pager page: a tap on the thumbnail (shown while the large image loads) is handed to the
 * page's host, like a tap on the large image.
 */
class PagerPhotoClickListener implements View.OnClickListener {

	private final SnsPhotoViewPagerItem item;

	PagerPhotoClickListener(SnsPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.pagerListener != null) {
			item.pagerListener.onPhotoTap();
		}
	}
}
