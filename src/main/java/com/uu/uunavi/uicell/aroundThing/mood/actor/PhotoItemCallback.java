package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * The page behind a photo pager item, told of taps and long presses on its photo.
 */
interface PhotoItemCallback {

	void onPhotoClick(MoodPhotoViewPagerItem item);

	void onPhotoLongClick(MoodPhotoViewPagerItem item);
}
