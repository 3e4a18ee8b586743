package com.uu.uunavi.uicell.sns.actor;

/**
 * Comment panel: puts the face page just built (gridAdapter) into its grid, on the UI thread.
 */
class ImageFallbackCallback implements Runnable {

	private final SnsDetailBottomPanelActor actor;

	ImageFallbackCallback(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.faceGrid.setAdapter(actor.gridAdapter);
	}
}
