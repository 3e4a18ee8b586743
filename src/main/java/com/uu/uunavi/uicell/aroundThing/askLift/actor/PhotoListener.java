package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * Told when a page of the picture viewer is tapped.
 */
interface PhotoListener {

	void onPhotoClick(AskLifePhotoViewPagerItem item);
}
