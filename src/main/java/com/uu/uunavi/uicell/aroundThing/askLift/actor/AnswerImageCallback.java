package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.widget.AbsListView;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

/**
 * When the answerer's head photo of a similar-question row has been downloaded, the list binds its visible rows
 * again, which now read it from the loader's cache.
 */
final class AnswerImageCallback implements AskLiftImageLoader.ILoadImageListener {

	private final AskLifeSimilarItem row;

	AnswerImageCallback(AskLifeSimilarItem row, String url) {
		this.row = row;
	}

	@Override
	public void loadSuccess(String url, Object obj) {
		if (row.getParent() instanceof AbsListView) {
			((AbsListView) row.getParent()).invalidateViews();
		}
	}
}
