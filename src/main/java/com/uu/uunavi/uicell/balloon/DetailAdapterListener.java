package com.uu.uunavi.uicell.balloon;

import com.uu.uunavi.uicell.balloon.adapter.BalloonItemListener;
import com.uu.uunavi.uicell.balloon.adapter.BalloonViewHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;

/**
 * A tap on a row's voice in the balloon detail plays it (or stops it).
 */
final class DetailAdapterListener implements BalloonItemListener {

	private final CellBalloonDetail activity;

	DetailAdapterListener(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onAudioClick(BalloonDraft balloon, BalloonViewHolder holder) {
		activity.playAudio(balloon, holder);
	}
}
