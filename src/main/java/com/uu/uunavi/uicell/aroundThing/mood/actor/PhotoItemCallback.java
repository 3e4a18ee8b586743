package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * The page behind a photo pager item, told of taps on its photo (a long press saves it: PhotoLongClickListener).
 */
interface PhotoItemCallback {

	void onPhotoClick(MoodPhotoViewPagerItem item);
}
