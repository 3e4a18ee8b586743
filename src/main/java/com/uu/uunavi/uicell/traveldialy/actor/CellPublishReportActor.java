/*
 * A panel that ends a voice recording made by a VoiceRecorder that other code assigns to the
 * public recorder field. Its cancel button deletes the recorder's file and hides the panel. Its
 * confirm button hides the panel, stops the recorder and reports the duration in whole seconds
 * with the file path to the VoiceRecordListener. cancelRecording, stopRecording and
 * finishRecording end a recording without the buttons; finishRecording reports anything under one
 * second as an empty result.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.uunavi.R;

import java.io.File;

public class CellPublishReportActor extends RelativeLayout {

	/**
	 * 是否录音中
	 */
	public boolean recording = false;
	private boolean stopped = false;
	private boolean paused = false;
	/**
	 * Assigned from outside; while it is null, the buttons report a null path and zero duration.
	 */
	public VoiceRecorder recorder;
	public AudioPlayer audioSession;
	public final int mode = 1;
	private ImageButton confirmButton;
	private VoiceRecordListener voiceRecordListener;
	private TextView timeView;
	private ImageButton cancelButton;
	private String filePath;

	private TextView hintView;
	private Context context;
	/**
	 * Confirm treats a recorder stop shorter than this many milliseconds as zero duration.
	 */
	private int minDurationMs = 300;

	public CellPublishReportActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.recordreport_layout, this, true);
		this.context = context;
		timeView = (TextView) findViewById(R.id.dialy_report_time);
		cancelButton = (ImageButton) findViewById(R.id.record_cancel);
		confirmButton = (ImageButton) findViewById(R.id.record_start);
		hintView = (TextView) findViewById(R.id.dialy_publish_text_address);
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		audioSession=new AudioPlayer();
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The file that the panel's recorder records to (none without a recorder).
			filePath = recorder != null ? recorder.getPath() : null;
			switch (v.getId()) {
				case R.id.record_cancel:
					// The file is deleted only if it exists, so a missing recording is not an
					// error.
					if (filePath != null && new File(filePath).exists()) {
						new File(filePath).delete();
					}
					setVisibility(GONE);
					break;
				case R.id.record_start:
					setVisibility(GONE);
					long duration = 0;
					if (recorder != null) {
						duration = recorder.stop();
						// For example, 250 ms becomes 0, while 1800 ms stays and is reported at
						// the listener call as 1 second.
						if (duration < minDurationMs) {
							duration = 0;
						}
					}
					if (voiceRecordListener != null) {
						// The division truncates to whole seconds. The path is reported even when
						// the duration was zeroed.
						voiceRecordListener.onVoiceResult(duration / 1000, filePath);
					}
					break;
				default:
			}

		}
	};


	/**
	 * This acts only while the recording flag is set, and it reports through the no-argument
	 * result.
	 */
	public void cancelRecording() {
		if (recording) {
			recording = false;
			stopRecording();
			if (voiceRecordListener != null) {
				voiceRecordListener.onVoiceResult();
			}
		}
	}

	public void stopRecording() {
		if (this.recorder != null) {
			this.recorder.stop();
		}
		// The flag is cleared even when no recorder was assigned.
		this.recording = false;
	}

	/**
	 * Needs recorder set, and reports the recorder's file; under one second the result is
	 * reported as empty.
	 */
	public void finishRecording() {
		long duration = this.recorder.stop();
		// For example, 800 ms takes this empty branch, while 2500 ms is reported as 2 seconds with
		// the recorder's path.
		if (duration < 1000) {
			this.stopRecording();
			if (voiceRecordListener != null) {
				voiceRecordListener.onVoiceResult();
			}
		} else {
			if (voiceRecordListener != null) {
				voiceRecordListener.onVoiceResult(duration / 1000, recorder.getPath());
			}
		}
		this.recording = false;
		// The panel hides on both branches, after the listener has been told.
		CellPublishReportActor.this.setVisibility(View.GONE);;
	}

	/**
	 * Sets the listener notified when voice recording ends.
	 */
	public void setVoiceRecordListener(
			VoiceRecordListener voiceRecordListener) {
		this.voiceRecordListener = voiceRecordListener;
	}

}
