package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.widget.AbsListView;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

/**
 * The sender's head photo of a new-message row has been downloaded: the list binds its visible
 * rows again, which now read it from the loader's cache.
 */
final class GravatarCallback implements AskLiftImageLoader.ILoadImageListener {

	private final AskLifeNewMessageItem row;

	GravatarCallback(AskLifeNewMessageItem row, String url) {
		this.row = row;
	}

	@Override
	public void loadSuccess(String url, Object obj) {
		if (row.getParent() instanceof AbsListView) {
			((AbsListView) row.getParent()).invalidateViews();
		}
	}
}
