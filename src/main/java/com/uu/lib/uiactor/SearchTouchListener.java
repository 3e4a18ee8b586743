/*
 * When a finger lifts off the surrounding page's input while the suggestion list is hidden, the
 * in-page results are hidden, the history is reloaded and the suggestion list is shown.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点周边页的输入框：页内的结果收起，重新列出输入历史
 */
final class SearchTouchListener implements View.OnTouchListener {

	private final SearchArroundActor actor;

	SearchTouchListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// If the suggestions are already showing, nothing is redone. Returning false leaves the
		// touch to the input.
		if (event.getAction() == MotionEvent.ACTION_UP && actor.suggestListView.getVisibility() != View.VISIBLE) {
			actor.resultListView.setVisibility(View.GONE);
			actor.resultPanel.setVisibility(View.GONE);
			actor.loadSearchHistory();
			actor.suggestListView.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
