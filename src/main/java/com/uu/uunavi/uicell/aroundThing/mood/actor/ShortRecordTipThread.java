package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * Leaves the "too short" tip up for a second, then closes the recorder panel and gives the
 * hold-to-talk button back (on the UI thread).
 */
final class ShortRecordTipThread extends Thread implements Runnable {

	private final MoodDetialBottomPanelActor actor;

	ShortRecordTipThread(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			return;
		}
		actor.handler.post(new Runnable() {
			@Override
			public void run() {
				actor.voicePanel.setVisibility(View.GONE);
				actor.voiceRow.setVisibility(View.VISIBLE);
				actor.faceRow.setVisibility(View.VISIBLE);
				actor.holdToTalkButton.setEnabled(true);
			}
		});
	}
}
