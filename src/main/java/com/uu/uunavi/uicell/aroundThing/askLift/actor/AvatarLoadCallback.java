package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;
import android.widget.AbsListView;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

/**
 * When a head photo or a picture of a row (question, similar-question or new-message row) has been
 * downloaded, the list binds its visible rows again, which now read it from the loader's cache.
 */
final class AvatarLoadCallback implements AskLiftImageLoader.ILoadImageListener {

	private final View row;

	AvatarLoadCallback(View row, String url) {
		this.row = row;
	}

	@Override
	public void loadSuccess(String url, Object obj) {
		if (row.getParent() instanceof AbsListView) {
			((AbsListView) row.getParent()).invalidateViews();
		}
	}
}
