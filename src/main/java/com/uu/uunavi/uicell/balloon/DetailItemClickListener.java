package com.uu.uunavi.uicell.balloon;

import android.view.View;
import android.widget.AdapterView;

import com.uu.uunavi.uicell.balloon.adapter.BalloonViewHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;

/**
 * A tap on a voice row plays its voice (or stops it), as a tap on the voice does.
 */
final class DetailItemClickListener implements AdapterView.OnItemClickListener {

	private final CellBalloonDetail activity;

	DetailItemClickListener(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BalloonDraft balloon = (BalloonDraft) parent.getItemAtPosition(position);
		if ("audio".equals(balloon.getType()) && view.getTag() instanceof BalloonViewHolder) {
			activity.playAudio(balloon, (BalloonViewHolder) view.getTag());
		}
	}
}
