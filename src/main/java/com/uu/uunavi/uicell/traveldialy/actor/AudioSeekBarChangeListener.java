package com.uu.uunavi.uicell.traveldialy.actor;

import android.widget.SeekBar;

/**
 * The voice card's seek bar: the time beside it follows the bar.
 */
class AudioSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	private final NoteSampleAudio audio;

	AudioSeekBarChangeListener(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		audio.currentTimeText.setText(audio.formatTime(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
