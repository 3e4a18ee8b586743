package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.widget.AbsListView;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

/**
 * When a picture of the question of a similar-question row has been downloaded, the list binds its visible rows
 * again, which now read it from the loader's cache.
 */
final class PhotoListClickListener implements AskLiftImageLoader.ILoadImageListener {

	private final AskLifeSimilarItem row;

	PhotoListClickListener(AskLifeSimilarItem row, String url) {
		this.row = row;
	}

	@Override
	public void loadSuccess(String url, Object obj) {
		if (row.getParent() instanceof AbsListView) {
			((AbsListView) row.getParent()).invalidateViews();
		}
	}
}
