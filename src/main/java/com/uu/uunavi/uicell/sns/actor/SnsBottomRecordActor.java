/*
 * Provides a voice-recording bar with start and stop buttons that share one RecordClickListener.
 * startRecord resets the flags and takes a path from SnsManager, creating the file if it is
 * missing. It then plays a prompt sound, vibrates, and builds a VoiceRecorder limited to
 * maxSeconds with a progress listener. finishRecord reports the length in whole seconds and the
 * path, or a cancel if the recording is under one second. Both finishRecord and cancelRecord hide
 * the bar.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.feedback.FeedbackHelper;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.sns.SnsManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName: SnsBottomRecordActor
 * @Description: 底部录音界面
 * 
 */
public class SnsBottomRecordActor extends RelativeLayout {

	Context context;
	public VoiceRecorder recorder;
	public AudioPlayer audioPlayer;
	private ImageButton stopButton;
	private ImageButton startButton;
	/**
	 * 是否正在录音;
	 */
	public boolean recording = false;

	private SnsVoiceRecordListener recordListener;

	TextView timeText;

	public SnsBottomRecordActor(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater.from(context).inflate(R.layout.sns_publish_bottom_recorder_item, this, true);
		this.context = context;
		timeText = (TextView) findViewById(R.id.speaking_time);
		startButton = (ImageButton) findViewById(R.id.start_speak_btn);
		stopButton = (ImageButton) findViewById(R.id.stop_speak_btn);
		// Field initializers, including clickListener below, run before this constructor body, so
		// the listener is already set here.
		startButton.setOnClickListener(clickListener);
		stopButton.setOnClickListener(clickListener);
		audioPlayer = new AudioPlayer();
	}

	/**
	 * 录音取消
	 */
	boolean cancelled = false;

	/**
	 * 发送模式
	 */
	public final int sendMode = 1;

	private String filePath;

	/**
	 * 是否录音结束
	 */
	boolean finished = false;

	private void playSound() {
		if (audioPlayer != null) {
			// Stops any current playback first so the prompt starts fresh.
			audioPlayer.stop();
			audioPlayer.play(this.context, R.raw.alarm, 1);
		}
	}

	public void cancelRecord() {
		// Has no effect unless a recording is in progress.
		if (recording) {
			recording = false;
			stopRecord();
			setVisibility(View.GONE);
			if (recordListener != null) {
				recordListener.onCancel();
			}
		}
	}

	/**
	 * Seconds; the default limit of 300 is passed to the recorder as 300000 ms.
	 */
	int maxSeconds = 300;

	public void setMaxSeconds(int s) {
		maxSeconds = s;
		// Setting the limit also starts a new recording at once.
		startRecord();
	}
	
	public void startRecord() {
		recording = true;
		finished = false;
		cancelled = false;
		filePath = SnsManager.getInstance().getRecordPath();

		File file = null;
		file = new File(filePath);
		if (!file.exists()) {
			try {
				// A creation failure is only printed; recording setup goes on with the same path.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		ChatUtils.beginAudioPlayback();
		// 语音提示
		playSound();
		recorder = new VoiceRecorder(filePath, maxSeconds * 1000);
		new FeedbackHelper(context).vibrate(20);
		recorder.setListener(new RecordProgressListener(this));
		// Shows the maximum length; for example, 300 seconds is formatted from 300000 ms.
		timeText.setText(ChatUtils.formatDuration(maxSeconds * 1000) + "''");
		timeText.setTextColor(getResources().getColor(R.color.black));
	}

	public void stopRecord() {
		if (recorder != null) {
			recorder.stop();
		}
		recording = false;
	}

	public void finishRecord() {
		// Requires startRecord to have run first so recorder exists; the returned time is handled
		// as milliseconds.
		long time = recorder.stop();
		// 当语音时间太短时
		if (time < 1000) {
			stopRecord();
			if (recordListener != null) {
				recordListener.onCancel();
			}
		} else {
			if (recordListener != null) {
				recordListener.onFinish((long) (time / 1000), filePath);
			}
		}
		recording = false;
		this.setVisibility(View.GONE);
	}

	private OnClickListener clickListener = new RecordClickListener(this);

	public void setVoiceRecordListener(SnsVoiceRecordListener recordListener) {
		this.recordListener = recordListener;
	}

}
