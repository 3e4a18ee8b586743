package com.uu.uunavi.uicell.balloon.adapter;

import com.uu.uunavi.uicell.balloon.util.BalloonDraft;

/**
 * What a balloon row reports to its page: its voice was tapped.
 */
public interface BalloonItemListener {

	void onAudioClick(BalloonDraft balloon, BalloonViewHolder holder);
}
