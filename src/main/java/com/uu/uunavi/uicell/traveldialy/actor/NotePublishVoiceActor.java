/*
 * A voice-note panel that records into a new audio file provided by NoteManager. setMaxDuration
 * sets the limit in seconds and starts a recording at once. startRecording creates the file,
 * builds and starts a VoiceRecorder with the limit in milliseconds, vibrates briefly and shows the
 * limit in the time label. finishRecording stops the recorder. It discards anything under one
 * second; otherwise it saves a NoteInfo with the audio, the location, the address and the place
 * name, and notifies the publish listener. Button clicks and recorder events go to separate
 * listener classes that are given this panel.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.feedback.FeedbackHelper;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.traveldialy.PublishFinishedListener;

import java.io.File;
import java.io.IOException;

public class NotePublishVoiceActor extends RelativeLayout {

	public boolean recording = false;
	/**
	 * Both flags are reset to false at the start of every recording.
	 */
	boolean cancelled = false;
	boolean timedOut = false;
	private String audioPath;
	private String currentFileName;
	private ImageButton recordButton;
	private ImageButton confirmButton;
	private PublishFinishedListener publishListener;
	TextView addressView;
	TextView timeView;
	Context context;
	public VoiceRecorder recorder;
	/**
	 * The limit is in seconds; the recorder receives it in milliseconds, so 600 becomes 600000.
	 */
	int maxDurationSeconds = 600;
	final public int modeVoice = 1;
	Location location;
	PoiInfo poi;
	int adminCode;

	public NotePublishVoiceActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.voice_text_layout, this, true);
		this.context = context;
		timeView = (TextView) findViewById(R.id.dialy_report_voice_time);
		addressView = (TextView) findViewById(R.id.dialy_publish_text_address);
		recordButton = (ImageButton) findViewById(R.id.record_cancel);
		confirmButton = (ImageButton) findViewById(R.id.record_start);

		recordButton.setOnClickListener(new RecordCancelClickListener(this));
		confirmButton.setOnClickListener(new RecordDoneClickListener(this));
	}

	private void saveNote(long duration, String path) {
		NoteInfo mNoteInfo = new NoteInfo();
		String infoID = IdGenerator.generateId();
		mNoteInfo.setInfoid(infoID);

		NoteAudioContextEntity mNoteAudioContextEntity = new NoteAudioContextEntity();
		// 3: audio content
		mNoteAudioContextEntity.setCode(3);
		// Milliseconds are truncated to whole seconds; for example, 4700 becomes 4.
		mNoteAudioContextEntity.setDuration((int) (duration / 1000));
		mNoteAudioContextEntity.setLocalSource(path);

		// Creation time is in seconds with a fraction.
		mNoteInfo.setCreated_time(System.currentTimeMillis() / 1000.0);
		NoteLocation mNoteLocation = new NoteLocation();
		if (location != null) {
			mNoteLocation.setLon(location.getLongitude());
			mNoteLocation.setLat(location.getLatitude());
			mNoteLocation.setLoc_accuracy(location.getAccuracy());
			mNoteLocation.setLoc_type(location.getProvider());
		}
		mNoteInfo.setLocation(mNoteLocation);
		mNoteInfo.setAddress(addressView.getText().toString());
		if (poi != null) {
			mNoteInfo.setName(poi.getName());
		}
		mNoteInfo.setAdmin_code(adminCode);
		mNoteInfo.setContext(new NoteContextEntity[] { mNoteAudioContextEntity });

		NoteManager.getInstance().addNote(mNoteInfo);
		// The listener is optional here. The time label goes back to its prompt text only when a
		// listener is set.
		if (publishListener != null) {
			publishListener.onPublishFinished(mNoteInfo);
			timeView.setText(getResources().getString(R.string.is_speech_to_word));
		}
		setVisibility(GONE);
	}

	private void clearAudioPath() {
		this.audioPath = null;
	}

	/**
	 * This acts only while recording. It hides the panel and forgets the path; the audio file is
	 * not deleted here.
	 */
	public void cancelRecording() {
		if (recording) {
			recording = false;
			stopRecording();
			setVisibility(GONE);
			clearAudioPath();
		}
	}

	public void setMaxDuration(int seconds) {
		this.maxDurationSeconds = seconds;
		// Setting the limit starts recording at once, and each call creates a new file and
		// recorder.
		startRecording();
	}

	public void searchNearby(GeoPoint mapCenter) {
		// Each call starts a new thread that runs a VoicePlaceLookupRunnable holding this panel
		// and the point.
		Thread thread = new Thread(new VoicePlaceLookupRunnable(this, mapCenter));
		thread.start();
	}

	public void startRecording() {
		recording = true;
		this.cancelled = false;
		timedOut = false;
		// A file name is made first, then resolved to its full path; both are kept for later
		// steps.
		currentFileName = NoteManager.getInstance().createAudioFileName();
		audioPath = NoteManager.getInstance().getAudioFilePath(currentFileName);
		File file = new File(audioPath);
		// An empty file is created if it is missing. An IOException is only printed, and recording
		// goes ahead.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		ChatUtils.beginAudioPlayback();

		this.recorder = new VoiceRecorder(audioPath, maxDurationSeconds * 1000);

		recorder.start();
		new FeedbackHelper(context).vibrate(50L);

		// The record listener is attached after start, and it receives this panel.
		recorder.setRecordListener(new PublishRecorderListener(this));
		// Before any time passes, the label shows the full limit, for example 600 s formatted as
		// 600000 ms.
		timeView.setText(ChatUtils.formatDuration(maxDurationSeconds * 1000) + "''");
		timeView.setTextColor(getResources().getColor(R.color.common_text_orange));
	}

	public void stopRecording() {
		if (this.recorder != null) {
			this.recorder.stop();
		}
		this.recording = false;
	}

	public void finishRecording() {
		// This needs a recorder from startRecording; stop returns the recorded length in
		// milliseconds.
		long duration = this.recorder.stop();
		// For example, 800 ms is discarded: the recorder stops, the path is cleared and no note is
		// saved.
		if (duration < 1000) {
			this.stopRecording();
			clearAudioPath();
		} else {
			// The note's audio source is the file name from startRecording, not the full path.
			saveNote(duration, currentFileName);
		}
		this.recording = false;

		// The panel hides on both branches.
		setVisibility(View.GONE);
	}

	public void setPublishFinishedListener(PublishFinishedListener publishFinishedListener) {
		this.publishListener = publishFinishedListener;
	}

}
