package com.uu.uunavi.uicell.sns.actor;

/**
 * The host of a photo pager page (SnsPhotoViewPagerItem.pagerListener): told when the photo is
 * tapped or long-pressed.
 */
public interface PhotoPagerListener {

	void onPhotoTap();

	/** Returns true when the long press was used. */
	boolean onPhotoLongClick();
}
