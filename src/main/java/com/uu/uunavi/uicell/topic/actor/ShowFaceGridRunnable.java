package com.uu.uunavi.uicell.topic.actor;

import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * UI-thread part of building a face page: the page's grid takes its adapter (both as they were
 * when the page was built).
 */
final class ShowFaceGridRunnable implements Runnable {

	private final GridView grid;
	private final BaseAdapter adapter;

	ShowFaceGridRunnable(TopicDetialBottomPanelActor actor) {
		this.grid = actor.gridView;
		this.adapter = actor.gridAdapter;
	}

	@Override
	public void run() {
		grid.setAdapter(adapter);
	}
}
