package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * Comment panel: the "too short" warning stays a second, then the panel is ready to record again.
 */
class RestoreRecordPanelThread extends Thread {

	private final SnsDetailBottomPanelActor actor;

	RestoreRecordPanelThread(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// fall through: restore the panel at once
		}
		actor.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				actor.voicePanel.setVisibility(View.GONE);
				actor.cancelLayout.setVisibility(View.VISIBLE);
				actor.volumeLayout.setVisibility(View.VISIBLE);
				actor.pressTalkButton.setEnabled(true);
				actor.voiceReady = true;
			}
		});
	}
}
