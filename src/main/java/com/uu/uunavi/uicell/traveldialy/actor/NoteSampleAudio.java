/*
 * Plays a note's voice entry on a card with a play button, a seek bar and elapsed and total time
 * labels. setNoteInfo takes the first code-3 entry, its duration and, if one is set, a local path
 * under the NoteManager root. initialize finds the views, creates the AudioPlayer and binds the
 * listeners, so any method that touches a view or the player needs it to have run first. Audio is
 * fetched through NoteManager.downloadAudio, and a java.util.Timer runs a ProgressTask every
 * second while it plays. The helper listener and task classes receive this and work on its
 * package-visible fields.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.Timer;

public class NoteSampleAudio extends RelativeLayout {

	ImageView playButton;
	ImageView loadingView;
	SeekBar seekBar;
	TextView currentTimeText;
	private TextView totalTimeText;
	public AudioPlayer player;
	private AudioCallback callback;
	String audioPath;
	int position;
	private NoteAudioContextEntity audioEntity;
	private NoteInfo noteInfo;
	Context context;
	/**
	 * stopPlayback clears ended only when the player's state equals stateIdle.
	 */
	boolean ended = false;// 以下为播放器状态
	boolean prepared = false;
	/**
	 * These are compared with AudioPlayer.getState().
	 */
	int stateIdle = 1;
	int statePlaying = 2;
	private Timer progressTimer;
	boolean progressActive = true;
	/**
	 * The duration is 100 until setNoteInfo or setAudio supplies the real length. It also sets the
	 * seek bar maximum in initViews.
	 */
	int duration = 100;
	private OnClickListener playClickListener = new PlayButtonClickListener(this);
	private AudioPlayerListener playerListener = new SampleAudioPlayerListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new AudioSeekBarChangeListener(this);

	public NoteSampleAudio(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.note_sample_audio, this, true);
		this.context = context;
	}

	/**
	 * time is in seconds, and minutes are not capped. For example, 75 gives 1:15'', 9 gives 0:09''
	 * and 3600 gives 60:00''.
	 */
	final String formatTime(int time) {
		int min = time / 60;
		int sec = time % 60;
		String t;
		if (sec < 10) {
			t = min + ":0" + sec + "''";
		} else {
			t = min + ":" + sec + "''";
		}

		return t;
	}

	/**
	 * The path is joined to the NoteManager root with "/". length becomes the duration, the seek
	 * bar maximum and the total label.
	 */
	final void setAudio(String path, int length) {
		if (path == null) {
			UIActivity.showToast("语音路径出错！");
		}

		this.audioPath = NoteManager.getInstance().getRootPath() + "/" + path;
		this.duration = length;
		this.seekBar.setMax(length);
		this.currentTimeText.setText(this.formatTime(0));
		this.totalTimeText.setText(this.formatTime(length));
	}

	private void resetDisplay() {
		this.currentTimeText.setText(this.formatTime(0));
		this.totalTimeText.setText(this.formatTime(this.duration));
	}

	private void bindListeners() {
		playButton.setOnClickListener(this.playClickListener);
		this.seekBar.setOnSeekBarChangeListener(this.seekListener);
		this.setOnClickListener(new AudioCardClickListener(this));
	}

	private void initViews() {
		this.playButton = (ImageView) this.findViewById(R.id.audio_play);
		this.loadingView = (ImageView) this.findViewById(R.id.audio_load);
		this.currentTimeText = (TextView) this.findViewById(R.id.audio_time);
		this.totalTimeText = (TextView) this.findViewById(R.id.audio_total_time);
		this.seekBar = (SeekBar) this.findViewById(R.id.audio_seek_bar);
		this.seekBar.setMax(this.duration);
		this.seekBar.setProgress(0);
		this.player = new AudioPlayer();
		this.player.setListener(this.playerListener);
	}

	final void notifyCallBack() {
		this.callback.onPanelToggleRequest();
	}

	/**
	 * This needs the context to be an Activity, because the loading view is changed on the UI
	 * thread.
	 */
	private void showLoading() {
		((Activity) this.context).runOnUiThread(new AudioLoadingRunnable(this));
	}

	final void hideLoading() {
		if (this.loadingView != null) {
			this.loadingView.setVisibility(GONE);
			this.loadingView.clearAnimation();
		}

	}

	/**
	 * This needs setNoteInfo to have found a code-3 entry, since both the note id and audioEntity
	 * are passed on.
	 */
	final void downloadAudio() {
		this.playButton.setImageResource(R.drawable.play_pic_def);
		this.showLoading();
		NoteManager.getInstance().downloadAudio(this.noteInfo.getInfoid(), this.audioEntity,
				new SampleAudioDownloadCallback(this));
	}

	/**
	 * Stopping first keeps only one timer running. Because stopProgressTimer zeroes the label and
	 * the seek bar, every start shows 0:00''.
	 */
	final void startProgressTimer() {
		this.progressActive = true;
		this.stopProgressTimer();
		this.progressTimer = new Timer();
		this.progressTimer.schedule(new ProgressTask(this), 0, 1000);
	}

	final void stopProgressTimer() {
		if (this.progressTimer != null) {
			this.progressTimer.cancel();
			this.progressTimer = null;
		}

		this.currentTimeText.setText(this.formatTime(0));
		this.seekBar.setProgress(0);
	}

	public boolean hasNote() {
		return this.noteInfo != null;
	}

	/**
	 * This only acts while the player is playing. It resets the icon, stops the progress timer and
	 * returns position to 0.
	 */
	public void stopPlayback() {
		if (this.player != null && this.player.isPlaying()) {
			if (this.stateIdle == this.player.getState()) {
				this.ended = false;
			}

			this.player.stop();
			this.playButton.setImageResource(R.drawable.play_pic_nor);
			this.stopProgressTimer();
			this.position = 0;
		}
	}

	public void pause() {
		this.stopPlayback();
	}

	public void initialize() {
		this.initViews();
		this.bindListeners();
		this.resetDisplay();
	}

	/**
	 * The lock is the NoteSamplePhoto class object. After this, player is null, so stopPlayback's
	 * null check makes it do nothing. Exceptions are printed, not thrown.
	 */
	public void release() {
		synchronized (NoteSamplePhoto.class) {
			try {
				if (this.progressTimer != null) {
					this.progressTimer.cancel();
					this.progressTimer = null;
				}
				if (this.player != null) {
					this.player.release();
					this.player = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void setAuidoCallBack(AudioCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only the first code-3 entry is used, cast to NoteAudioContextEntity. If its local source is
	 * not valid, audioPath keeps its earlier value.
	 */
	public void setNoteInfo(NoteInfo noteInfo) {
		this.noteInfo = noteInfo;
		NoteContextEntity[] contexts = noteInfo.getContext();
		if (contexts != null) {
			int i = 0;

			while (i < contexts.length) {
				if (contexts[i].getCode() == 3) {
					this.audioEntity = (NoteAudioContextEntity) contexts[i];
					this.duration = this.audioEntity.getDuration();
					if (StringUtils.isValid(this.audioEntity.getLocalSource())) {
						this.audioPath = NoteManager.getInstance().getRootPath() + "/"
								+ this.audioEntity.getLocalSource();
					}
					break;
				}

				++i;
			}
		}
	}
}
