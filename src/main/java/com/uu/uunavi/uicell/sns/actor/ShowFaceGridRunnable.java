package com.uu.uunavi.uicell.sns.actor;

/**
 * Comment panel: puts the face page just built (gridAdapter) into its grid, on the UI thread.
 */
class ShowFaceGridRunnable implements Runnable {

	private final SnsDetailBottomPanelActor actor;

	ShowFaceGridRunnable(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.faceGrid.setAdapter(actor.gridAdapter);
	}
}
