/*
 * Shows a captured photo scaled to the screen and lets the user attach either a typed remark or a
 * voice recording to it. onCreate reads the photo path from the intent, decodes the photo, finds
 * the views, binds the listener objects and draws the first state. The listeners and the back key
 * change the shared `state` field and then call applyState, which shows one of five screen
 * layouts. Lifecycle hooks stop any recording or playback. onDestroy releases the player, deletes
 * the temporary photo when `comeFlag` is 2, and recycles the bitmap.
 */
package com.uu.uunavi.uicell.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.voice.VoiceFileStore;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.voice.record.RecordEntry;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;

public class CellFeedbackPictureWithRemark extends UIActivity {
	private ImageView pictureView;
	private RelativeLayout captureLayout;
	TextView hintText;
	private RelativeLayout defaultLayout;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private RelativeLayout inputLayout;
	EditText remarkEdit;
	TextView countText;
	LinearLayout countLayout;
	ImageView editIcon;
	RelativeLayout voiceLayout;
	ImageView playIcon;
	TextView durationText;
	ImageView voiceIcon;
	private RelativeLayout centerLayout;
	TextView titleText;
	ImageView photoIcon;
	private RelativeLayout actionLayout;
	private Button cancelButton;
	private Button confirmButton;
	private RelativeLayout recordLayout;
	private Button deleteButton;
	Button sendButton;
	public AudioPlayer audioPlayer;
	private InputMethodManager inputMethodManager;
	AnimationDrawable recordAnimation;
	int recordSeconds;
	VoiceRecorder voiceRecorder;
	boolean paused;
	boolean sending;
	boolean playing;
	/**
	 * Track number that stopPlayback compares with the player's current track to decide whether to
	 * clear `playing`.
	 */
	int selectedTrack = 1;
	int defaultTrack = 2;
	int voiceIconState = 1;
	int photoIconState = 1;
	int editIconState = 1;
	int playIconState = 1;
	/**
	 * The five screen states that applyState switches on; `state` starts at stateDefault, so the
	 * applyState call in onCreate draws the default layout.
	 */
	private final int stateDefault = 100;
	private final int stateRecord = 101;
	private final int stateInput = 102;
	private final int stateVoice = 103;
	private final int statePlayback = 104;
	int state = stateDefault;
	private final int flagNone = 0;
	private final int flagOn = 1;
	private final int flagPressed = 2;
	private final int typeIdle = 1;
	private final int typeActive = 2;
	private final int iconNormal = 1;
	private final int iconPressed = 2;
	private final int photoIconNormal = 1;
	private final int photoIconPressed = 2;
	private final int editIconNormal = 1;
	private final int editIconPressed = 2;
	RecordEntry recordEntry = null;
	/**
	 * Filled from the default display in onCreate, before the photo is decoded, so its width and
	 * height bound the decoded bitmap's size.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	private final int sizeSmall = 1;
	private final int sizeLarge = 2;
	Bitmap photoBitmap;
	/**
	 * Read from the intent in onCreate; onDestroy deletes this file only when `comeFlag` is 2.
	 */
	String tempPhotoPath;
	long timestamp;
	String key;
	String label;
	/**
	 * Defaults to 1 when the intent has no "comeFlag" extra, so by default the temporary photo is
	 * kept on destroy.
	 */
	private int comeFlag;
	String voicePath;
	String note;
	/**
	 * Each listener object is built at field initialization with this activity passed in, and is
	 * attached to its view in bindListeners.
	 */
	private View.OnClickListener captureClickListener = new ConfirmClickListener(this);
	private View.OnClickListener leftClickListener = new AvatarLoadCallback(this);
	private View.OnClickListener rightClickListener = new CompanyClickListener(this);
	private TextWatcher remarkTextWatcher = new FaceSwitchClickListener(this);
	private View.OnClickListener remarkClickListener = new DialogCancelListener(this);
	private View.OnClickListener editIconClickListener = new BirthPlaceClickListener(this);
	private View.OnClickListener voiceLayoutClickListener = new PhotoEditClickListener(this);
	private View.OnClickListener voiceIconClickListener = new AvatarClickListener(this);
	private View.OnClickListener centerClickListener = new CancelListener(this);
	private View.OnClickListener photoIconClickListener = new ImageLoadCallback(this);
	private View.OnClickListener confirmClickListener = new ItemListener(this);
	private View.OnClickListener cancelClickListener = new CancelClickListener(this);
	private View.OnClickListener sendClickListener = new SendClickListener(this);
	private View.OnClickListener deleteClickListener = new HeaderLayoutListener(this);
	private AudioPlayerListener audioListener = new HometownClickListener(this);

	/**
	 * Must run after setContentView, because findViewById looks up the inflated layout; it also
	 * creates the AudioPlayer and registers audioListener so player callbacks reach this activity.
	 */
	private void initViews() {
		pictureView = (ImageView) findViewById(R.id.pictureview);
		captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
		hintText = (TextView) findViewById(R.id.hintText);
		defaultLayout = (RelativeLayout) findViewById(R.id.defaultLayout);
		leftButton = (ImageButton) findViewById(R.id.leftButton);
		rightButton = (ImageButton) findViewById(R.id.rightButton);
		inputLayout = (RelativeLayout) findViewById(R.id.inputLayout);
		remarkEdit = (EditText) findViewById(R.id.remarkEdit);
		countText = (TextView) findViewById(R.id.countText);
		countLayout = (LinearLayout) findViewById(R.id.countLayout);
		editIcon = (ImageView) findViewById(R.id.editIcon);
		voiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
		playIcon = (ImageView) findViewById(R.id.playIcon);
		durationText = (TextView) findViewById(R.id.durationText);
		voiceIcon = (ImageView) findViewById(R.id.voiceIcon);
		centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
		titleText = (TextView) findViewById(R.id.titleText);
		photoIcon = (ImageView) findViewById(R.id.photoIcon);
		actionLayout = (RelativeLayout) findViewById(R.id.actionLayout);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		recordLayout = (RelativeLayout) findViewById(R.id.recordLayout);
		sendButton = (Button) findViewById(R.id.sendButton);
		deleteButton = (Button) findViewById(R.id.deleteButton);
		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(audioListener);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		// Relies on initViews having already filled these fields; calling it first would throw a
		// NullPointerException.
		captureLayout.setOnClickListener(captureClickListener);
		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		remarkEdit.addTextChangedListener(remarkTextWatcher);
		remarkEdit.setOnClickListener(remarkClickListener);
		editIcon.setOnClickListener(editIconClickListener);
		voiceLayout.setOnClickListener(voiceLayoutClickListener);
		voiceIcon.setOnClickListener(voiceIconClickListener);
		centerLayout.setOnClickListener(centerClickListener);
		photoIcon.setOnClickListener(photoIconClickListener);
		confirmButton.setOnClickListener(confirmClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		sendButton.setOnClickListener(sendClickListener);
		deleteButton.setOnClickListener(deleteClickListener);
	}

	/**
	 * Draws the current `state` by setting the visibility of seven layout groups; it never changes
	 * `state` itself, so callers assign `state` first and then call this. A value outside the five
	 * constants matches no case and leaves the views unchanged.
	 */
	final void applyState() {
		switch (state) {
		case stateDefault:
			captureLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.GONE);
			sendButton.setEnabled(true);
			sendButton.setTextColor(getResources().getColor(R.color.black_trans));
			// Returning to the default state clears every pressed icon state, so no icon stays
			// highlighted from an earlier state.
			voiceIconState = iconNormal;
			editIconState = editIconNormal;
			photoIconState = photoIconNormal;
			playIconState = iconNormal;
			voiceIcon.setImageResource(R.drawable.ic_audio);
			photoIcon.setImageResource(R.drawable.ic_audio);
			editIcon.setImageResource(R.drawable.ic_audio);
			titleText.setMaxLines(2);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			// Drops focus and hides the keyboard so the keyboard opened by the input state does
			// not stay on screen.
			remarkEdit.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case stateRecord:
			captureLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			recordLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			break;
		case stateInput:
			captureLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			recordLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			// Send is enabled only for a remark that is non-empty after trimming; for example, a
			// remark of three spaces trims to length 0 and disables the button.
			if (remarkEdit.getText().toString().trim().length() == 0) {
				sendButton.setEnabled(false);
				sendButton.setTextColor(getResources().getColor(R.color.white_trans));
			} else {
				sendButton.setEnabled(true);
				sendButton.setTextColor(getResources().getColor(R.color.black_trans));
			}
			remarkEdit.requestFocus();
			// toggleSoftInput flips the keyboard's visibility rather than forcing it open, so the
			// result depends on whether the keyboard was already showing.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case stateVoice:
			captureLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			centerLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.GONE);
			sendButton.setEnabled(true);
			sendButton.setTextColor(getResources().getColor(R.color.black_trans));
			break;
		case statePlayback:
			captureLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.GONE);
			sendButton.setEnabled(true);
			sendButton.setTextColor(getResources().getColor(R.color.black_trans));
			remarkEdit.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	/**
	 * Cancels any active recording, returns to the default state and resets the seconds counter.
	 * It then stops playback, clearing `playing` only when the track being played is
	 * `selectedTrack`.
	 */
	private void stopPlayback() {
		if (voiceRecorder != null) {
			voiceRecorder.cancel();
			state = stateDefault;
			applyState();
			recordSeconds = 0;
		}
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			if (selectedTrack == audioPlayer.getCurrentTrack()) {
				playing = false;
			}
			audioPlayer.stop();
			playIcon.setImageResource(R.drawable.voice_play_normal);
		}
	}

	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
		// Playback is stopped here only when the app status reports a half exit.
		if (AppConfig.getInstance().getStatus().isHalfExit())
			stopPlayback();
	}

	@Override
	protected void GotoBackGround() {
		super.GotoBackGround();
		// Going to the background always stops recording and playback.
		stopPlayback();
	}

	@Override
	public void dealScreen(boolean isLockScreen) {
		super.dealScreen(isLockScreen);
		// Only the false case of `isLockScreen` stops recording and playback.
		if(!isLockScreen){
			stopPlayback();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics must be read before decoding, because the decode uses them as its target
		// size.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(R.layout.cell_feedback_picture_with_remark);
		initViews();
		bindListeners();
		applyState();

        Intent intent = getIntent();
		comeFlag = intent.getIntExtra("comeFlag", 1);
		tempPhotoPath = intent.getStringExtra("tempPhotoPath");

		// The photo is decoded scaled against the screen's pixel width and height rather than at
		// full size, which limits its memory use.
		photoBitmap = BitmapUtil.decodeScaled(tempPhotoPath, metrics.widthPixels, metrics.heightPixels);
		pictureView.setImageDrawable(new BitmapDrawable(photoBitmap));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (audioPlayer != null) {
			audioPlayer.release();
		}

		if (2 == comeFlag) { // 删除缓存路径的图片
			try {
				// A null or empty path is skipped, so no File is built from it.
				if (tempPhotoPath != null && !"".equals(tempPhotoPath)) {
					File tempFile = new File(tempPhotoPath);
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The drawable is detached before recycling, so the view is not left holding a
			// recycled bitmap.
			if (pictureView != null && pictureView.getDrawable() != null)
				pictureView.setImageDrawable(null);
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
				photoBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (state) {
			case stateDefault:
				finish();
				return true;
			case stateRecord:
				voiceRecorder.cancel();
				if (audioPlayer != null && audioPlayer.isPlaying()) {
					playing = false;
					audioPlayer.stop();
					playIcon.setImageResource(R.drawable.voice_play_normal);
				}
				state = stateDefault;
				applyState();
				recordSeconds = 0;
				return true;
			case stateInput:
				// Leaving input discards the typed remark and resets the remaining-character
				// counter to "100" in the normal color.
				remarkEdit.setText("");
				countText.setText("100");
				countText.setTextColor(getResources().getColor(R.color.black_trans));
				countLayout.setVisibility(View.INVISIBLE);
				state = stateDefault;
				applyState();
				recordSeconds = 0;
				return true;
			case stateVoice:
				// Leaving the voice state discards the recorded path, clears it in VoiceFileStore
				// as well, and stops playback if it is running.
				if (voicePath != null && !"".equals(voicePath)) {
					voicePath = null;
					VoiceFileStore.setCurrentPath(voicePath);
					if (audioPlayer != null && audioPlayer.isPlaying()) {
						playing = false;
						audioPlayer.stop();
						playIcon.setImageResource(R.drawable.voice_play_normal);
					}
				}
				state = stateDefault;
				applyState();
				recordSeconds = 0;
				return true;
			case statePlayback:
				// Leaving playback returns to input with the title text copied into the editor and
				// the cursor placed at its end, so the remark can be edited again.
				remarkEdit.setText(titleText.getText());
				remarkEdit.setSelection(titleText.getText().length());
				state = stateInput;
				applyState();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Any playback is stopped when the activity pauses, and the play icon is reset to its
		// normal image.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			playing = false;
			audioPlayer.stop();
			playIcon.setImageResource(R.drawable.voice_play_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (state) {
		case stateInput:
			if (editIconState == editIconPressed) {
				editIconState = editIconNormal;
				editIcon.setImageResource(R.drawable.ic_audio);
			}
			break;
		case stateVoice:
			if (voiceIconState == iconPressed) {
				voiceIconState = iconNormal;
				voiceIcon.setImageResource(R.drawable.ic_audio);
			}
			break;
		case statePlayback:
			if (photoIconState == photoIconPressed) {
				photoIconState = photoIconNormal;
				photoIcon.setImageResource(R.drawable.ic_audio);
			}
			break;
		}

		return super.onTouchEvent(event);
	}
}
