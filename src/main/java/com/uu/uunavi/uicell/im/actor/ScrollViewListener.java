package com.uu.uunavi.uicell.im.actor;

/**
 * Told of each scroll of a ScrollViewActor (the profile pages move their title bar with it).
 */
public interface ScrollViewListener {

	void onScrollChanged(ScrollViewActor scrollView, int x, int y, int oldx, int oldy);
}
