/*
 * Records a mood voice clip from a bottom panel and reports the result to a MoodVoiceListener.
 * startRecord takes a file path from MoodManager and creates the file if needed. It then plays a
 * cue, vibrates, starts a VoiceRecorder capped at five minutes and shows the full-time label.
 * finishRecord stops the recorder, reports either a reset or the clip length with its path, and
 * hides the panel. finishRecord calls stop on recorder directly, so startRecord must run first.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.feedback.FeedbackHelper;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.uunavi.R;

import java.io.File;
import java.io.IOException;

/**
 * 心情录音控件
 */
public class MoodBottomRecordActor extends RelativeLayout {

	/**
	 * These three flags are cleared or set at the start of each recording in startRecord.
	 */
	public boolean recording = false;
	private String filePath;
	boolean stopped = false;
	boolean timedOut = false;
	Context context;
	TextView timeText;
	MoodVoiceListener listener;
	public AudioPlayer recordHelper;
	public VoiceRecorder recorder ;

	public int dialogStyle = 1;
	private ImageButton cancelButton;
	private ImageButton sendButton;

	public MoodBottomRecordActor(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.cell_mood_bottom_panel_voice,
				this, true);
		this.context = context;

		timeText = (TextView)findViewById(R.id.mood_time_tip);
		cancelButton = (ImageButton)findViewById(R.id.mood_cancel_btn);
		sendButton = (ImageButton)findViewById(R.id.mood_send_btn);

		cancelButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		recordHelper = new AudioPlayer();
	}


	private OnClickListener clickListener  = new RecordButtonsClickListener(this);

	/**
	 * Stops any current playback before playing the cue so the two sounds never overlap.
	 */
	private void resetRecorder(){
		if(recordHelper != null){
			recordHelper.stop();
			recordHelper.play(context, R.raw.by, dialogStyle);
		}
	}

	public  void startRecord(){
		recording = true;
		timedOut = false;
		stopped = false;
		filePath = MoodManager.getInstance().getVoiceFilePath();
		File file=new File(filePath);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		resetRecorder();
		// The cap is 1000*60*5 = 300000 ms, five minutes, which matches the "5:00''" label set
		// below.
		recorder = new VoiceRecorder(filePath,1000*60*5 );
		FeedbackHelper feedbackHelper = new FeedbackHelper(context);
		feedbackHelper.vibrate(20L);
		recorder.start(new RecorderStopListener(this));
		timeText.setText("5:00''");
		timeText.setTextColor(getResources().getColor(R.color.moodblack6));
	}

	public void stopRecord(){
		if(recorder != null){
			recorder.stop();
		}
	}

	public void finishRecord() {
		long len = recorder.stop();
		// The stopped length is compared with 1000 and divided by 1000, so it is handled as
		// milliseconds. For example, 2500 reports 2 seconds by integer division, and 800 resets
		// the input instead.
		if(len <1000){
			this.stopRecord();
			if(listener != null){
				listener.resetVoiceInput();
			}
		}else{
			if(listener != null){
				listener.onVoiceRecorded(len/1000,filePath);
			}
		}
		setVisibility(View.GONE);
	}

	public void setVoiceRecordListener(MoodVoiceListener listener){
		this.listener = listener;
	}
}
