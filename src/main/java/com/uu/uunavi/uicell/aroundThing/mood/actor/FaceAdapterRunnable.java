package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * UI-thread part of building an emoji page: the page's grid takes its adapter.
 */
final class FaceAdapterRunnable implements Runnable {

	private final MoodDetialBottomPanelActor actor;
	private final android.widget.GridView grid;
	private final android.widget.BaseAdapter adapter;

	FaceAdapterRunnable(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
		this.grid = actor.faceGrid;
		this.adapter = actor.faceAdapter;
	}

	@Override
	public void run() {
		grid.setAdapter(adapter);
	}
}
