package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * UI-thread part of building a face page: the page's grid takes its adapter.
 */
final class FaceGridAdapterRunnable implements Runnable {

	private final AskLifeDetialBottomPanelActor actor;

	FaceGridAdapterRunnable(AskLifeDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.gridView.setAdapter(actor.gridAdapter);
	}
}
