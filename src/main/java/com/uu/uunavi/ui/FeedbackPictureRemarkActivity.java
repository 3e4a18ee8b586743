/*
 * Shows a captured photo, scaled to the screen size, and lets the user attach either a voice
 * remark of up to 30 seconds or a text remark of up to 100 characters before uploading it as
 * feedback. One currentState value decides which layout group is visible: each handler sets
 * currentState and usually recordType, then calls applyState, which picks one show...Layout
 * method. Delete icons work in two taps, where the first swaps in a confirm image and the second
 * removes the remark, and touches the activity itself receives cancel a pending confirmation.
 * Sending runs on a worker thread, stores a full-quality copy and a size-limited copy of the
 * photo, submits them through FeedbackManager according to recordType, and posts the outcome back
 * to the UI thread.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.feedback.AudioPlayer;
import com.uu.uunavi.biz.feedback.AudioRecorder;
import com.uu.uunavi.biz.feedback.FeedbackManager;
import com.uu.uunavi.biz.feedback.VibratorHelper;
import com.uu.uunavi.biz.feedback.VoiceStoreHelper;
import com.uu.uunavi.biz.search.model.ResultHolder;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.SizeCalculator;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.io.IOException;

/**
 * Event handlers only change fields and call applyState or the small view setters below, so screen
 * changes stay in the layout methods.
 */
public class FeedbackPictureRemarkActivity extends BaseActivity {

	/*********************************************** layout_note ************************************************/

	private RelativeLayout takePhotoRecordingLayout;

	/**
	 * Countdown label on the recording panel, showing seconds left as a number followed by two
	 * quote marks, starting at 30.
	 */
	private TextView recordingRestTimeView;

	/*************** addRemarkFunctionLayout ***************/
	// Container for the remark-function buttons row.
	private RelativeLayout addRemarkFunctionLayout;

	// Starts audio recording.
	private ImageButton addAudioButton;

	// Opens the text-entry interface (start text input flow).
	private ImageButton addTextButton;

	/*************** addTextLayout ***************/
	// Container for text input UI overlay screen.
	private RelativeLayout addTextLayout;

	// Multi-line text box for the annotation; limited to 100 characters.
	private EditText addTextEditText;

	// Remaining-character counter for the text input; maximum 100 characters.
	private TextView addTextCountView;

	// Container of the clear button for the text input.
	private LinearLayout addTextImageLayout;

	// "Clear" button for the text input.
	private ImageView addTextImageView;

	/*************** addAudioLayout ***************/
	// Layout to display a recorded annotation audio preview.
	private RelativeLayout addAudioLayout;

	// Voice animation shown while the audio plays.
	private ImageView addAudioAnimationView;

	// Audio duration display for the audio preview.
	private TextView addAudioTextView;

	// "Delete" button for the audio preview.
	private ImageView addAudioImageView;

	/*************** addTextPreviewLayout ***************/
	// Layout to display the text annotation entered by the user.
	private RelativeLayout addTextPreviewLayout;

	// Displays the text content.
	private TextView addTextPreviewView;

	// "Delete" button for the text preview.
	private ImageView addTextPreviewImage;

	/*************** sendCancelLayout ***************/
	// Container for Send and Cancel buttons.
	private RelativeLayout sendCancelLayout;

	// "Send" the photo (without remark or with remark).
	private Button sendButton;

	// "Cancel" button.
	private Button cancelButton;

	/*************** sureBackLayout ***************/
	// Container for the Confirm and Back buttons.
	private RelativeLayout sureBackLayout;

	// "Confirm" button for text input.
	private Button sureButton;

	// "Back" button.
	private Button backButton;

	// The photo shown to the user.
	private ImageView pictureView;

	/**
	 * Filled from the default display in onCreate before the photo is decoded, so the decoded
	 * bitmap is bounded by the screen's pixel size.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	// 发图片返回的结果
	private ResultHolder sendResult = null;

	/**
	 * Must run after setContentView, since every lookup needs the inflated layout; it also creates
	 * the audio player and the input method manager that later layout calls rely on.
	 */
	private void initViews() {
		pictureView = (ImageView) findViewById(R.id.feedback_take_photo_image);
		takePhotoRecordingLayout = (RelativeLayout) findViewById(R.id.feedback_take_photo_recoding_layout);
		recordingRestTimeView = (TextView) findViewById(R.id.feedback_take_photo_recoding_resttime);
		// add remark function layout
		addRemarkFunctionLayout = (RelativeLayout) findViewById(R.id.feedback_picture_add_remark_function_layout);
		addAudioButton = (ImageButton) findViewById(R.id.feedback_picture_add_audio);
		addTextButton = (ImageButton) findViewById(R.id.feedback_picture_add_text);
		// add text Layout
		addTextLayout = (RelativeLayout) findViewById(R.id.feedback_add_text_layout);
		addTextEditText = (EditText) findViewById(R.id.feedback_add_text_edittext);
		addTextCountView = (TextView) findViewById(R.id.feedback_add_text_textview);
		addTextImageLayout = (LinearLayout) findViewById(R.id.feedback_add_text_imageview_layout);
		addTextImageView = (ImageView) findViewById(R.id.feedback_add_text_imageview);
		// add auido layout
		addAudioLayout = (RelativeLayout) findViewById(R.id.feedback_picture_add_audio_layout);
		addAudioAnimationView = (ImageView) findViewById(R.id.feedback_picture_add_audio_animation_imageview);
		addAudioTextView = (TextView) findViewById(R.id.feedback_picture_add_audio_textview);
		addAudioImageView = (ImageView) findViewById(R.id.feedback_picture_add_audio_imageview);
		// add text preview layout
		addTextPreviewLayout = (RelativeLayout) findViewById(R.id.feedback_picture_add_text_layout);
		addTextPreviewView = (TextView) findViewById(R.id.feedback_picture_add_text_textview);
		addTextPreviewImage = (ImageView) findViewById(R.id.feedback_picture_add_text_imageview);

		sendCancelLayout = (RelativeLayout) findViewById(R.id.feedback_send_cancel_layout);
		sendButton = (Button) findViewById(R.id.feedback_take_photo_send);
		cancelButton = (Button) findViewById(R.id.feedback_take_photo_cancel);
		sureBackLayout = (RelativeLayout) findViewById(R.id.feedback_sure_back_layout);
		sureButton = (Button) findViewById(R.id.feedback_take_photo_sure);
		backButton = (Button) findViewById(R.id.feedback_take_photo_back);
		initAudioPlayer();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/*********************************************** logic ************************************************/

	private void bindListeners() {
		// Each listener is a field initializer, so all are already built when bindListeners runs
		// from onCreate.
		takePhotoRecordingLayout.setOnClickListener(recordClickListener);
		addAudioButton.setOnClickListener(audioClickListener);
		addTextButton.setOnClickListener(textClickListener);
		addTextEditText.addTextChangedListener(textWatcher);
		addTextEditText.setOnClickListener(editClickListener);
		addTextImageView.setOnClickListener(imageDeleteListener);
		addAudioLayout.setOnClickListener(audioPreviewListener);
		addAudioImageView.setOnClickListener(audioDeleteListener);
		addTextPreviewLayout.setOnClickListener(textPreviewListener);
		addTextPreviewImage.setOnClickListener(textDeleteListener);
		sendButton.setOnClickListener(sendListener);
		cancelButton.setOnClickListener(cancelListener);
		sureButton.setOnClickListener(sureListener);
		backButton.setOnClickListener(backListener);
	}

	/**
	 * Set in initViews; showKeyboard and hideKeyboard both use it, so applyState must not run
	 * before initViews.
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * Exactly one of these is current; applyState maps each value to a single show...Layout
	 * method.
	 */
	private final int STATE_DEFAULT = 100, // No remark being edited
			STATE_RECORDING = 101, // Audio recording on
			STATE_TEXT_INPUT = 102, // Text input on
			STATE_AUDIO_PREVIEW = 103, // Stopped-recording state: audio preview on
			STATE_TEXT_PREVIEW = 104; // Stopped-inputting: text remark preview on
	/**
	 * Changed only together with a call to applyState, so the visible layout follows this value.
	 */
	private int currentState = STATE_DEFAULT; // Default state: no annotation.

	/**
	 * Chooses which FeedbackManager submit call sendPicture makes; every path back to
	 * STATE_DEFAULT resets it to TYPE_PLAIN, so a deleted remark is not sent.
	 */
	private final int TYPE_PLAIN = 0, TYPE_AUDIO_REMARK = 1, TYPE_TEXT_REMARK = 2;
	private int recordType = TYPE_PLAIN;

	/**
	 * Make the 20-second and 30-second vibrations fire once per recording; startAudioRecording
	 * clears both before a new recording starts.
	 */
	private boolean halfTipShown = false, fullTipShown = false;

	/*********************************************** addAudioLayout ************************************************/

	private String audioFilePath;

	/**
	 * Milliseconds returned by the recorder's stop call; values under 1000 are rejected as too
	 * short, and sendPicture passes it divided by 1000 as whole seconds.
	 */
	private long voiceDuration;

	/**
	 * A new recorder is built for every recording, with a 30000 ms limit.
	 */
	private AudioRecorder audioRecorder;

	/**
	 * Created in initViews and released in deleteTempPhoto when the activity is destroyed.
	 */
	public AudioPlayer audioPlayer;

	/**
	 * Whether the user has started preview playback; cleared on pause, on completion, on delete
	 * and whenever playback is stopped, so the next tap on the preview starts playing again.
	 */
	private boolean audioPlaying = false;

	/**
	 * Passed to playUrl and compared in onPlayComplete, so completion callbacks that carry any
	 * other id are ignored.
	 */
	private int playbackId = 1;

	/**
	 * Passed to playRaw as the stream argument when the stop sound is played.
	 */
	private int streamType = 2;

	/*********************************************** addAudioLayout ************************************************/

	private final int SIMPLE_NORMAL = 1, SIMPLE_ACTIVE = 2;
	/**
	 * Taken from the animation view each time playback starts, so it always refers to the drawable
	 * currently shown.
	 */
	private AnimationDrawable voiceAnimation;
	/**
	 * SIMPLE_NORMAL means a tap on the audio preview toggles playback; SIMPLE_ACTIVE means the
	 * delete confirm icon is showing and a second delete tap removes the recording.
	 */
	private int audioButtonState = SIMPLE_NORMAL;

	/*********************************************** addTextPreviewLayout ************************************************/

	private final int AUDIO_NORMAL = 1, AUDIO_ACTIVE = 2;
	/**
	 * Starts as AUDIO_NORMAL but is compared against TEXT_NORMAL and TEXT_ACTIVE, which share the
	 * values 1 and 2; ACTIVE means the text delete confirm icon is showing.
	 */
	private int textButtonState = AUDIO_NORMAL;

	/*********************************************** addTextLayout ************************************************/

	private final int IMAGE_NORMAL = 1, IMAGE_ACTIVE = 2;
	/**
	 * Confirm state of the clear icon inside the text input; ACTIVE means the next tap on it
	 * empties the box.
	 */
	private int imageButtonState = IMAGE_NORMAL;

	/*********************************************** addTextPreviewLayout ************************************************/

	private final int PREVIEW_NORMAL = 1, PREVIEW_ACTIVE = 2;
	/**
	 * Whether the text preview is expanded to full length (ACTIVE) or cut to two lines with an
	 * ellipsis (NORMAL).
	 */
	private int previewButtonState = PREVIEW_NORMAL;

	private final int TEXT_NORMAL = 1, TEXT_ACTIVE = 2;
	/**
	 * Read from the intent with a default of 1; only the value 2 makes deleteTempPhoto delete the
	 * source photo file on destroy.
	 */
	private int comeFlag;
	/**
	 * Source photo file; decoded once for display and again at full size when sending, and
	 * returned in the result intent on success.
	 */
	private String tempPhotoPath;
	/**
	 * String returned when the full-quality copy is stored; sendPicture treats it as a file path,
	 * and null or empty means storing failed.
	 */
	private String pictureCode;
	/**
	 * Same as pictureCode, but for the size-limited copy made from photoBitmap.
	 */
	private String remarkCode;
	/**
	 * Screen-scaled bitmap shown in pictureView; sendPicture compresses it for the small copy, and
	 * recyclePhoto frees it in onDestroy.
	 */
	private Bitmap photoBitmap;
	/**
	 * Text remark with newlines removed, captured when the user confirms the input; sent only
	 * while recordType is TYPE_TEXT_REMARK.
	 */
	private String textRemark;

	/**
	 * The order matters: metrics are read before loadPhoto uses them, views are found before
	 * listeners are bound, and applyState with STATE_DEFAULT shows the default layout and hides
	 * the keyboard.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		setContentView(R.layout.feedback_take_photo_layout);
		Intent intent = getIntent();
		comeFlag = intent.getIntExtra("comeFlag", 1);
		tempPhotoPath = intent.getStringExtra("tempPhotoPath");
		initViews();
		bindListeners();
		applyState();
		pictureView.setImageDrawable(new BitmapDrawable(loadPhoto(dm)));
	}

	/**
	 * This lays out the default no-remark screen.
	 * It also restores the delete icons and the two-line preview, and hides the keyboard.
	 */
	public void showDefaultLayout() {
		takePhotoRecordingLayout.setVisibility(View.GONE);
		addRemarkFunctionLayout.setVisibility(View.VISIBLE);
		addTextLayout.setVisibility(View.GONE);
		addAudioLayout.setVisibility(View.GONE);
		addTextPreviewLayout.setVisibility(View.GONE);
		sendCancelLayout.setVisibility(View.VISIBLE);
		sureBackLayout.setVisibility(View.GONE);
		// The confirm button may have been disabled by empty text input, so it is re-enabled here.
		sureButton.setEnabled(true);
		sureButton.setTextColor(getResources().getColor(R.color.black_text_color));
		addAudioImageView.setImageResource(R.drawable.feedback_picture_add_remark_delete);
		addTextPreviewImage.setImageResource(R.drawable.feedback_picture_add_remark_delete);
		addTextImageView.setImageResource(R.drawable.feedback_picture_add_remark_delete);
		addTextPreviewView.setMaxLines(2);
		addTextPreviewView.setEllipsize(TruncateAt.END);
		addTextEditText.clearFocus();
		hideKeyboard();
	}

	/**
	 * Only the countdown panel and the Back button remain; the confirm button is hidden because
	 * there is nothing to confirm while recording.
	 */
	public void showRecordingLayout() {
		takePhotoRecordingLayout.setVisibility(View.VISIBLE);
		addRemarkFunctionLayout.setVisibility(View.GONE);
		addTextLayout.setVisibility(View.GONE);
		addAudioLayout.setVisibility(View.GONE);
		addTextPreviewLayout.setVisibility(View.GONE);
		sendCancelLayout.setVisibility(View.GONE);
		sureBackLayout.setVisibility(View.VISIBLE);
		sureButton.setVisibility(View.GONE);
	}

	/**
	 * Shows the recorded-audio chip with Send and Cancel in place of the remark buttons.
	 */
	public void showAudioPlayLayout() {
		takePhotoRecordingLayout.setVisibility(View.GONE);
		addRemarkFunctionLayout.setVisibility(View.GONE);
		addTextLayout.setVisibility(View.GONE);
		addAudioLayout.setVisibility(View.VISIBLE);
		addTextPreviewLayout.setVisibility(View.GONE);
		sendCancelLayout.setVisibility(View.VISIBLE);
		sureBackLayout.setVisibility(View.GONE);
		sureButton.setEnabled(true);
		sureButton.setTextColor(getResources().getColor(R.color.black_text_color));
	}

	/**
	 * The confirm button is enabled only when the trimmed text is non-empty, so text made only of
	 * spaces, such as three spaces, keeps it disabled.
	 */
	public void showTextInputLayout() {
		takePhotoRecordingLayout.setVisibility(View.GONE);
		addRemarkFunctionLayout.setVisibility(View.GONE);
		addTextLayout.setVisibility(View.VISIBLE);
		addAudioLayout.setVisibility(View.GONE);
		addTextPreviewLayout.setVisibility(View.GONE);
		sendCancelLayout.setVisibility(View.GONE);
		sureBackLayout.setVisibility(View.VISIBLE);
		sureButton.setVisibility(View.VISIBLE);
		if (addTextEditText.getText().toString().trim().length() == 0) {
			sureButton.setEnabled(false);
			sureButton.setTextColor(getResources().getColor(R.color.button_disabled_color));
		} else {
			sureButton.setEnabled(true);
			sureButton.setTextColor(getResources().getColor(R.color.black_text_color));
		}
		addTextEditText.requestFocus();
		showKeyboard();
	}

	/**
	 * Shows the confirmed text chip with Send and Cancel and drops the keyboard, since editing is
	 * over.
	 */
	public void showTextPreviewLayout() {
		takePhotoRecordingLayout.setVisibility(View.GONE);
		addRemarkFunctionLayout.setVisibility(View.GONE);
		addTextLayout.setVisibility(View.GONE);
		addAudioLayout.setVisibility(View.GONE);
		addTextPreviewLayout.setVisibility(View.VISIBLE);
		sendCancelLayout.setVisibility(View.VISIBLE);
		sureBackLayout.setVisibility(View.GONE);
		sureButton.setEnabled(true);
		sureButton.setTextColor(getResources().getColor(R.color.black_text_color));
		addTextEditText.clearFocus();
		hideKeyboard();
	}

	/**
	 * Opens the soft keyboard with toggleSoftInput and the SHOW_FORCED flag, which needs no window
	 * token.
	 */
	private void showKeyboard() {
		inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Uses the edit text's window token, so it works even after the text box has been hidden.
	 */
	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(addTextEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Stops preview playback when the activity leaves the foreground and clears audioPlaying, so
	 * the next tap on the preview starts playback again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (null != audioPlayer && audioPlayer.isPlaying()) {
			audioPlaying = false;
			audioPlayer.stop();
			showAudioStopIcon();
		}
	}

	/**
	 * Stops the recorder only if a recording is still running, then deletes the temp photo and
	 * releases the player. The drawable is detached before the bitmap is recycled so the view is
	 * not left holding a recycled bitmap; exceptions in this cleanup are only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (currentState == STATE_RECORDING && audioRecorder != null) {
			audioRecorder.stop();
		}
		deleteTempPhoto();
		try {
			if (pictureView != null && pictureView.getDrawable() != null) {
				pictureView.setImageDrawable(null);
			}
			recyclePhoto();
			// Asks the media scanner to scan external storage after the temporary files have been
			// removed.
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back goes through handleBack, which always returns true, so the system never handles Back
	 * itself here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Touches that reach the activity, rather than a child view, cancel any pending delete
	 * confirmation in the current state.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		resetDeleteStates();
		return super.onTouchEvent(event);
	}

	/**
	 * Resets the countdown to the 30-second limit set for the recorder, in the normal text color.
	 */
	public void resetRecordingTime() {
		recordingRestTimeView.setText("30''");
		recordingRestTimeView.setTextColor(getResources().getColor(R.color.black_text_color));
	}

	/**
	 * Only checks that the countdown view exists, which holds once initViews has run; it does not
	 * look at currentState.
	 */
	public boolean isRecordingActive() {
		return null != recordingRestTimeView;
	}

	/**
	 * Replaces the running animation with a static frame, which also stops it from being shown as
	 * animating.
	 */
	public void showAudioStopIcon() {
		addAudioAnimationView.setImageResource(R.drawable.feedback_voice_animation_other3);
	}

	/**
	 * Integer division truncates to whole seconds, so 4700 ms shows as 4.
	 */
	public void setRecordDuration(long duration) {
		addAudioTextView.setText(duration / 1000 + "''");
	}

	/**
	 * The chip width grows with length: the whole-second count goes to SizeCalculator.getHeightPx,
	 * so 12500 ms passes 12. The int cast applies to duration before the division.
	 */
	public void setAudioLayoutWidth(long duration) {
		RelativeLayout.LayoutParams parmas = (android.widget.RelativeLayout.LayoutParams) addAudioLayout
				.getLayoutParams();
		parmas.width = SizeCalculator.getHeightPx(this, (int)duration / 1000);
		addAudioLayout.setLayoutParams(parmas);
	}

	/**
	 * The last 10 seconds are shown in the warning color; for example 11 stays black and 10 turns
	 * highlighted.
	 */
	public void setRecordingSeconds(int restTime) {
		if (restTime <= 10) {
			recordingRestTimeView.setTextColor(getResources().getColor(R.color.feedbackrecordingtime));
		} else {
			recordingRestTimeView.setTextColor(getResources().getColor(R.color.black_text_color));
		}
		recordingRestTimeView.setText(restTime + "''");
	}

	public void setImageDeleteNormal() {
		addTextImageView.setImageResource(R.drawable.feedback_picture_add_remark_delete);
	}

	public void setImageDeleteConfirm() {
		addTextImageView.setImageResource(R.drawable.feedback_picture_add_remark_confirm_delete);
	}

	/**
	 * Setting empty text fires textWatcher, which hides the clear icon, disables confirm and sets
	 * the counter back to 100.
	 */
	public void clearRemarkText() {
		addTextEditText.setText("");
	}

	public void setAudioDeleteNormal() {
		addAudioImageView.setImageResource(R.drawable.feedback_picture_add_remark_delete);
	}

	public void setAudioDeleteConfirm() {
		addAudioImageView.setImageResource(R.drawable.feedback_picture_add_remark_confirm_delete);
	}

	/**
	 * The animation is started from a pre-draw callback because an AnimationDrawable may not run
	 * before it is attached and drawn. The listener removes itself once the animation is started.
	 */
	public void startAudioAnimation() {
		// The ImageView's drawable is the AnimationDrawable only while this resource is set, so
		// showAudioStopIcon replacing the resource ends the animation.
		addAudioAnimationView.setImageResource(R.drawable.feedback_voice_animation_other);
		voiceAnimation = (AnimationDrawable) addAudioAnimationView.getDrawable();
		OnPreDrawListener onPreDrawListener = new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				voiceAnimation.start();
				addAudioAnimationView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		};
		addAudioAnimationView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
	}

	public void setTextDeleteNormal() {
		addTextPreviewImage.setImageResource(R.drawable.feedback_picture_add_remark_delete);
	}

	public void setTextDeleteConfirm() {
		addTextPreviewImage.setImageResource(R.drawable.feedback_picture_add_remark_confirm_delete);
	}

	/**
	 * A null ellipsize turns truncation off, so with 100 lines the whole remark is shown.
	 */
	public void setPreviewLines(int maxLines, TruncateAt ellipsize) {
		addTextPreviewView.setMaxLines(maxLines);
		addTextPreviewView.setEllipsize(ellipsize);
	}

	public String getInputText() {
		return addTextEditText.getText().toString();
	}

	/**
	 * Restores the counter and hides the clear icon so the next text input starts from an empty,
	 * fully reset box.
	 */
	public void resetTextInput() {
		addTextEditText.setText("");
		addTextCountView.setText("100");
		addTextCountView.setTextColor(getResources().getColor(R.color.black_text_color));
		addTextImageLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The preview holds the text with newlines removed, so reopened text has no line breaks; the
	 * cursor is put at the end.
	 */
	public void copyPreviewToInput() {
		addTextEditText.setText(addTextPreviewView.getText());
		addTextEditText.setSelection(addTextPreviewView.getText().length());
	}

	/**
	 * The completion listener must be set here, since onPlayComplete is how the stop icon and stop
	 * sound follow the end of playback.
	 */
	public void initAudioPlayer() {
		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(audioPlayListener);
	}

	/**
	 * Decodes within the screen's width and height and keeps the result in photoBitmap for later
	 * compression and recycling.
	 */
	public Bitmap loadPhoto(DisplayMetrics dm) {
		photoBitmap = BitmapUtil.decodeScaledBitmap(tempPhotoPath, dm.widthPixels, dm.heightPixels);
		return photoBitmap;
	}

	/**
	 * Each recording gets a new random file name, so old recordings are never overwritten.
	 */
	public String createAudioPath() {
		return PathUtil.getAudioDir() + "/" + DeviceIdUtil.randomUuid() + ".amr";
	}

	public void startVibrate() {
		VibratorHelper.getInstance().vibrate(20L);
	}

	public void deleteAudioFile(String path) {
		VoiceStoreHelper.deleteFile(path);
	}

	/**
	 * Stores the full-quality bytes through saveImageAlt and returns the string that sendPicture
	 * uses as that file's path.
	 */
	public String encodeImage(byte[] bitmapByte) {
		return VoiceStoreHelper.saveImageAlt(bitmapByte);
	}

	/**
	 * Posted to the UI thread because sendPicture calls it from its worker thread; it also closes
	 * the progress dialog opened there.
	 */
	public void showSendFailed() {
		runOnUiThread(new Runnable() {
			public void run() {
				ToastUtils.showMessage(FeedbackPictureRemarkActivity.this, "发送失败，请重新发送!");
				ProgressDialogUtils.dismissDialog();
			}
		});
	}

	/**
	 * Stores the size-limited photo bytes through saveImage; sendPicture uses the returned string
	 * as the path of that smaller file.
	 */
	public String encodeAudio(byte[] bitmapByte) {
		return VoiceStoreHelper.saveImage(bitmapByte);
	}

	public Bitmap loadBitmap(String path) {
		return BitmapUtil.decodeBitmap(path);
	}

	/**
	 * Returns null if compression throws, and every caller treats null as a failure.
	 */
	public byte[] compressBitmap(Bitmap bitmap, int quality) {
		byte[] bitmapByte = null;
		try {
			bitmapByte = BitmapUtil.compressToBytes(bitmap, quality);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return bitmapByte;
	}

	/**
	 * Only STATE_DEFAULT resets the four button sub-states; other states just switch layout, and
	 * callers set recordType after this call.
	 */
	public void applyState() {
		switch (currentState) {
		case STATE_DEFAULT:
			audioButtonState = SIMPLE_NORMAL;
			textButtonState = AUDIO_NORMAL;
			imageButtonState = IMAGE_NORMAL;
			previewButtonState = PREVIEW_NORMAL;
			showDefaultLayout();
			break;
		case STATE_RECORDING:
			showRecordingLayout();
			break;
		case STATE_TEXT_INPUT:
			showTextInputLayout();
			break;
		case STATE_AUDIO_PREVIEW:
			showAudioPlayLayout();
			break;
		case STATE_TEXT_PREVIEW:
			showTextPreviewLayout();
			break;
		}
	}

	/**
	 * Shows a modal progress dialog, then does all file work on a new thread. Every exit either
	 * finishes with a result, shows a failure toast, or deletes the stored full-size file before
	 * failing, and each path closes the dialog on the UI thread.
	 */
	public void sendPicture() {
		ProgressDialogUtils.showDialog(this, "请等待", "图片发送中", true, false, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared at the start so a value from an earlier attempt never leaks into this
				// one.
				pictureCode = "";
				remarkCode = "";
				Bitmap bitmap = null;
				byte[] byteArray = null;
				byte[] remarkByteArray = null;
				boolean sizeFormat = true;
				try {
					// Decodes the source file at full size, separate from the screen-sized
					// photoBitmap; catching Throwable also covers out-of-memory errors.
					bitmap = loadBitmap(tempPhotoPath);
					if (bitmap == null || bitmap.isRecycled()) {
						showSendFailed();
						return;
					}
					// Quality 100 for the full copy; the bitmap is recycled as soon as its bytes
					// exist, to free memory before the second compression.
					byteArray = compressBitmap(bitmap, 100);
					bitmap.recycle();
				} catch (Throwable t) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					showSendFailed();
					return;
				}

				if (byteArray != null) {
					pictureCode = encodeImage(byteArray);
					if (pictureCode == null || pictureCode.length() <= 0) {
						showSendFailed();
						return;
					}
				} else {
					showSendFailed();
					return;
				}

				// 按60的质量压缩图片，超过200K时改用另一种压缩
				try {
					// Uses the screen-sized photoBitmap; for example, 250 KB at quality 60 falls
					// through to the scaled compression, and if that result is also above 204800
					// bytes the send is refused.
					remarkByteArray = compressBitmap(photoBitmap, 60);
					if (remarkByteArray == null || remarkByteArray.length > 200 * 1024) {
						remarkByteArray = BitmapUtil.compressScaledToBytes(photoBitmap);
						if (remarkByteArray == null || remarkByteArray.length > 200 * 1024) {
							sizeFormat = false;
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
					sizeFormat = false;
				}

				// When no copy fits, the already stored full-size file is deleted so a failed send
				// leaves nothing behind.
				if (!sizeFormat) {
					if (pictureCode != null && !"".equals(pictureCode)) {
						File file = new File(pictureCode);
						if (file.exists()) {
							file.delete();
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showMessage(FeedbackPictureRemarkActivity.this, "图片太大，发送失败，请重新发送!");
							ProgressDialogUtils.dismissDialog();
						}
					});
					return;
				} else {
					if (remarkByteArray != null) {
						remarkCode = encodeAudio(remarkByteArray);
						if (remarkCode != null && remarkCode.length() > 0) {

							// The small copy is passed twice to each submit call; only the remark
							// part differs by recordType.
							switch (recordType) {
							case TYPE_PLAIN:
								sendResult = FeedbackManager.getInstance().submitImageWithSource(new File(pictureCode), new File(remarkCode),
										new File(remarkCode));
								break;
							case TYPE_AUDIO_REMARK:
								// Duration goes in whole seconds, so 7800 ms is sent as 7.
								sendResult = FeedbackManager.getInstance().submitImageAudio(new File(pictureCode), new File(remarkCode),
										new File(remarkCode), new File(audioFilePath), (int) voiceDuration / 1000);
								break;
							case TYPE_TEXT_REMARK:
								sendResult = FeedbackManager.getInstance().submitImage(new File(pictureCode), new File(remarkCode),
										new File(remarkCode), textRemark);
								break;
							}
							// sendResult is written on the worker thread and read in this
							// UI-thread runnable posted after it.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On success the source path is put into the original intent
									// as the result before finishing, so the caller can identify
									// the photo.
									if (sendResult.index == AppState.SUCCESS) {
										Intent intent = getIntent();
										intent.putExtra("tempPhotoPath", tempPhotoPath);
										setResult(Activity.RESULT_OK, intent);
										finish();
										ProgressDialogUtils.dismissDialog();
									} else {
										ProgressDialogUtils.dismissDialog();
										ToastUtils.showResource(FeedbackPictureRemarkActivity.this, R.string.feedback_failed);
									}
								}
							});
						} else {
							// Storing the small copy failed, so the stored full-size file is
							// removed before the failure toast.
							if (pictureCode != null && !"".equals(pictureCode)) {
								File file = new File(pictureCode);
								if (file.exists()) {
									file.delete();
								}
							}
							showSendFailed();
						}
					} else {
						if (pictureCode != null && !"".equals(pictureCode)) {
							File file = new File(pictureCode);
							if (file.exists()) {
								file.delete();
							}
						}
						showSendFailed();
					}
				}
			}
		}).start();
	}

	/**
	 * Tapping the recording panel ends recording early. Any preview playback is stopped first; a
	 * recording under 1000 ms (for example 800) returns to the default screen with a toast,
	 * otherwise the audio preview shows its duration and width.
	 */
	public void onRecordClick() {

		if (null != audioPlayer && audioPlayer.isPlaying()) {
			audioPlaying = false;
			audioPlayer.stop();
			showAudioStopIcon();
		}

		voiceDuration = audioRecorder.stop();
		if (voiceDuration < 1000) {
			currentState = STATE_DEFAULT;
			applyState();
			recordType = TYPE_PLAIN;
			ToastUtils.showMessage(this, "录音时间太短");
		} else {
			currentState = STATE_AUDIO_PREVIEW;
			applyState();
			recordType = TYPE_AUDIO_REMARK;
			setRecordDuration(voiceDuration);
			setAudioLayoutWidth(voiceDuration);
		}
	}

	/**
	 * Switches to the recording layout before the recorder starts, resets the vibration flags and
	 * countdown, and creates an empty file at a new path for the recorder. The listener is set
	 * right after start and reads timeUse as whole seconds.
	 */
	public void startAudioRecording() {
		currentState = STATE_RECORDING;
		applyState();
		halfTipShown = false;
		fullTipShown = false;
		resetRecordingTime();
		audioFilePath = createAudioPath();
		File file = new File(audioFilePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		audioRecorder = new AudioRecorder(audioFilePath, 30000);
		audioRecorder.start();
		startVibrate();
		audioRecorder.setListener(new AudioRecorder.VolumeListener() {
			@Override
			public void onVolumeChanged(int volume, int timeUse) {
				if (!isRecordingActive()) {
					return;
				}
				// For example timeUse 20 gives restTime 10, vibrates once and turns the countdown
				// highlighted; timeUse 30 leaves restTime 0, vibrates once more and stops the
				// recorder into the audio preview.
				int restTime = 0;
				if (timeUse < 30) {
					restTime = 30 - timeUse;
					if (timeUse >= 20 && !halfTipShown) {
						halfTipShown = true;
						startVibrate();
					}
				} else {
					if (!fullTipShown) {
						fullTipShown = true;
						startVibrate();
					}
					currentState = STATE_AUDIO_PREVIEW;
					applyState();
					recordType = TYPE_AUDIO_REMARK;
					if (null != audioPlayer && audioPlayer.isPlaying()) {
						audioPlaying = false;
						audioPlayer.stop();
						showAudioStopIcon();
					}
					voiceDuration = audioRecorder.stop();
					setRecordDuration(voiceDuration);
					setAudioLayoutWidth(voiceDuration);
				}
				setRecordingSeconds(restTime);
			}
		});
	}

	/**
	 * showTextInputLayout focuses the box and opens the keyboard.
	 */
	public void showTextInput() {
		currentState = STATE_TEXT_INPUT;
		applyState();
	}

	/**
	 * A tap inside the text box cancels a pending clear confirmation without clearing anything.
	 */
	public void toggleImageDelete() {
		if (imageButtonState == IMAGE_ACTIVE) {
			imageButtonState = IMAGE_NORMAL;
			setImageDeleteNormal();
		}
	}

	/**
	 * First tap shows the confirm icon; a second tap empties the box and restores the normal icon.
	 */
	public void toggleImageDeleteConfirm() {
		switch (imageButtonState) {
		case IMAGE_NORMAL:
			imageButtonState = IMAGE_ACTIVE;
			setImageDeleteConfirm();
			break;
		case IMAGE_ACTIVE:
			clearRemarkText();
			imageButtonState = IMAGE_NORMAL;
			setImageDeleteNormal();
			break;
		}
	}

	/**
	 * While a delete confirmation is pending, a tap on the preview only cancels it; otherwise it
	 * toggles playback and starts the wave animation with each play.
	 */
	public void toggleAudioPlay() {
		if (audioButtonState == SIMPLE_ACTIVE) {
			audioButtonState = SIMPLE_NORMAL;
			setAudioDeleteNormal();
		} else if (audioButtonState == SIMPLE_NORMAL) {
			if (audioPlaying && audioPlayer != null) {
				audioPlaying = false;
				audioPlayer.stop();
				showAudioStopIcon();
			} else if (!audioPlaying && audioPlayer != null) {
				audioPlaying = true;
				if (audioFilePath != null && !"".equals(audioFilePath)) {
					audioPlayer.playUrl(audioFilePath, playbackId);
					startAudioAnimation();
				}
			}
		}
	}

	/**
	 * Second tap deletes the recording file, stops any playback, and returns to the default screen
	 * with a plain send.
	 */
	public void toggleAudioDelete() {
		switch (audioButtonState) {
		case SIMPLE_NORMAL:
			audioButtonState = SIMPLE_ACTIVE;
			setAudioDeleteConfirm();
			break;
		case SIMPLE_ACTIVE:
			if (audioFilePath != null && !"".equals(audioFilePath)) {
				deleteAudioFile(audioFilePath);
				audioFilePath = null;
				if (null != audioPlayer && audioPlayer.isPlaying()) {
					audioPlaying = false;
					audioPlayer.stop();
					showAudioStopIcon();
				}
			}
			currentState = STATE_DEFAULT;
			applyState();
			recordType = TYPE_PLAIN;

			audioButtonState = SIMPLE_NORMAL;
			setAudioDeleteNormal();
			break;
		}
	}

	/**
	 * A pending delete confirmation is cancelled first; only a tap with no confirmation pending
	 * switches between two lines and the full text.
	 */
	public void toggleTextPreviewLines() {
		if (textButtonState == TEXT_ACTIVE) {
			textButtonState = TEXT_NORMAL;
			setTextDeleteNormal();
		} else if (textButtonState == TEXT_NORMAL) {
			switch (previewButtonState) {
			case PREVIEW_NORMAL:
				previewButtonState = PREVIEW_ACTIVE;
				setPreviewLines(100, null);
				break;
			case PREVIEW_ACTIVE:
				previewButtonState = PREVIEW_NORMAL;
				setPreviewLines(2, TextUtils.TruncateAt.END);
				break;
			}
		}
	}

	/**
	 * Second tap returns to the default screen with a plain send; the preview view keeps its text
	 * but it is no longer sent.
	 */
	public void toggleTextDelete() {
		switch (textButtonState) {
		case TEXT_NORMAL:
			textButtonState = TEXT_ACTIVE;
			setTextDeleteConfirm();
			break;
		case TEXT_ACTIVE:
			currentState = STATE_DEFAULT;
			applyState();
			recordType = TYPE_PLAIN;
			textButtonState = TEXT_NORMAL;
			setTextDeleteNormal();
			break;
		}
	}

	/**
	 * Handler of the Cancel button: any recorded file is deleted and playback stopped; from a
	 * remark preview it returns to the default screen, and from the default screen it closes the
	 * activity.
	 */
	public void onBackClick() {
		if (audioFilePath != null && !"".equals(audioFilePath)) {
			deleteAudioFile(audioFilePath);
			audioFilePath = null;

			if (null != audioPlayer && audioPlayer.isPlaying()) {
				audioPlaying = false;
				audioPlayer.stop();
				showAudioStopIcon();
			}
		}
		if (STATE_DEFAULT != currentState) {
			recordType = TYPE_PLAIN;
			currentState = STATE_DEFAULT;
			applyState();
		} else {
			finish();
		}
	}

	/**
	 * Switches to the preview layout before reading the input; the input still holds the text here
	 * because sureListener clears it only after this returns.
	 */
	public String encodeTextRemark() {
		currentState = STATE_TEXT_PREVIEW;
		applyState();
		recordType = TYPE_TEXT_REMARK;
		textRemark = TextUtil.removeNewlines(getInputText());
		return textRemark;
	}

	private OnClickListener recordClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onRecordClick();
		}
	};

	private OnClickListener audioClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startAudioRecording();
		}
	};

	private OnClickListener textClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTextInput();
		}
	};

	/**
	 * Enforces the 100-character limit: temp is the sequence passed to beforeTextChanged, and when
	 * its length is above 100 the character before the cursor is removed. For example, with the
	 * cursor at 101 the range 100 to 101 is deleted and the cursor is put back.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable editable) {
			editStart = addTextEditText.getSelectionStart();
			editEnd = addTextEditText.getSelectionEnd();
			if (temp.length() > 100) {
				editable.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				addTextEditText.setText(editable);
				addTextEditText.setSelection(tempSelection);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			temp = text;
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			// Text made only of whitespace counts as empty, so the counter shows 100 and confirm
			// is disabled.
			if (text.toString().trim().length() == 0) {
				addTextImageLayout.setVisibility(View.INVISIBLE);
				sureButton.setEnabled(false);
				sureButton.setTextColor(getResources().getColor(R.color.button_disabled_color));
				addTextCountView.setText((100 - text.toString().trim().length()) + "");
			} else if (text.toString().trim().length() > 0) {
				addTextImageLayout.setVisibility(View.VISIBLE);
				sureButton.setEnabled(true);
				sureButton.setTextColor(getResources().getColor(R.color.black_text_color));
				// The untrimmed length is counted; for example 92 characters show 8 in red, and
				// exactly 100 also shows the limit toast.
				if (text.toString().length() > 89) {
					addTextCountView.setTextColor(getResources().getColor(R.color.text_red_color));
					if (text.toString().length() == 100) {
						ToastUtils.showMessage(FeedbackPictureRemarkActivity.this, "输入已达到上限，不能再输入了");
					}
				} else {
					addTextCountView.setTextColor(getResources().getColor(R.color.black_text_color));
				}
				addTextCountView.setText((100 - text.toString().length()) + "");
			}
		}
	};

	private OnClickListener editClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleImageDelete();
		}
	};

	private OnClickListener imageDeleteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleImageDeleteConfirm();
		}
	};

	private OnClickListener audioPreviewListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleAudioPlay();
		}
	};

	private OnClickListener audioDeleteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleAudioDelete();
		}
	};

	private OnClickListener textPreviewListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleTextPreviewLines();
		}
	};

	private OnClickListener textDeleteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleTextDelete();
		}
	};

	private OnClickListener sendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			sendPicture();
		}
	};

	private OnClickListener cancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackClick();
		}
	};

	/**
	 * encodeTextRemark must run before the input is cleared, since it reads the input text.
	 */
	private OnClickListener sureListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			addTextPreviewView.setText(encodeTextRemark());
			addTextEditText.setText("");
			addTextCountView.setText("100");
			addTextCountView.setTextColor(getResources().getColor(R.color.black_text_color));
			addTextImageLayout.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Handler of the Back button shown during recording and text input.
	 */
	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			cancelOperation();
		}
	};

	/**
	 * Stops the recorder if recording, or empties the input if typing, then returns to the default
	 * screen with a plain send.
	 */
	public void cancelOperation() {
		switch (currentState) {
		case STATE_RECORDING:
			audioRecorder.stop();
			if (null != audioPlayer && audioPlayer.isPlaying()) {
				audioPlaying = false;
				audioPlayer.stop();
				showAudioStopIcon();
			}
			break;
		case STATE_TEXT_INPUT:
			resetTextInput();
			break;
		}
		currentState = STATE_DEFAULT;
		applyState();
		recordType = TYPE_PLAIN;
	}

	/**
	 * Also releases the audio player, so it must run only when the activity is ending, as in
	 * onDestroy.
	 */
	public void deleteTempPhoto() {
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		if (2 == comeFlag) {
			try {
				if (tempPhotoPath != null && !"".equals(tempPhotoPath)) {
					File file = new File(tempPhotoPath);
					if (file.exists()) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the field to null after recycling so a second call does nothing.
	 */
	public void recyclePhoto() {
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	private AudioPlayer.CompletionListener audioPlayListener = new AudioPlayer.CompletionListener() {
		@Override
		public void onPlaybackComplete(MediaPlayer mp, int completedId) {
			onPlayComplete(completedId);
		}
	};

	/**
	 * Only the matching playback id ends playback: audioPlaying is cleared, the stop icon is shown
	 * and the stop sound is played.
	 */
	public void onPlayComplete(int completedId) {
		if (playbackId == completedId) {
			audioPlaying = false;
			if (audioPlayer != null) {
				audioPlayer.stop();
				showAudioStopIcon();
				audioPlayer.playRaw(FeedbackPictureRemarkActivity.this, R.raw.stopplay, streamType);
			}
		}
	}

	/**
	 * Each state has only one delete icon that can be pending, so only that one is reset.
	 */
	public void resetDeleteStates() {
		switch (currentState) {
		case STATE_TEXT_INPUT:
			if (imageButtonState == IMAGE_ACTIVE) {
				imageButtonState = IMAGE_NORMAL;
				setImageDeleteNormal();
			}
			break;
		case STATE_AUDIO_PREVIEW:
			if (audioButtonState == SIMPLE_ACTIVE) {
				audioButtonState = SIMPLE_NORMAL;
				setAudioDeleteNormal();
			}
			break;
		case STATE_TEXT_PREVIEW:
			if (textButtonState == TEXT_ACTIVE) {
				textButtonState = TEXT_NORMAL;
				setTextDeleteNormal();
			}
			break;
		}
	}

	/**
	 * Steps back one level per state: default closes the activity, recording and input are
	 * abandoned, and the audio preview deletes its file. The text preview goes back to editing
	 * with its text restored and recordType left as is.
	 */
	public boolean handleBack() {
		switch (currentState) {
		case STATE_DEFAULT:
			finish();
			break;
		case STATE_RECORDING:
			audioRecorder.stop();
			if (null != audioPlayer && audioPlayer.isPlaying()) {
				audioPlaying = false;
				audioPlayer.stop();
				showAudioStopIcon();
			}
			currentState = STATE_DEFAULT;
			applyState();
			recordType = TYPE_PLAIN;
			break;
		case STATE_TEXT_INPUT:
			resetTextInput();
			currentState = STATE_DEFAULT;
			applyState();
			recordType = TYPE_PLAIN;
			break;
		case STATE_AUDIO_PREVIEW:
			if (audioFilePath != null && !"".equals(audioFilePath)) {
				VoiceStoreHelper.deleteFile(audioFilePath);
				audioFilePath = null;

				if (null != audioPlayer && audioPlayer.isPlaying()) {
					audioPlaying = false;
					audioPlayer.stop();
					showAudioStopIcon();
				}
			}
			currentState = STATE_DEFAULT;
			applyState();
			recordType = TYPE_PLAIN;
			break;
		case STATE_TEXT_PREVIEW:
			try {
				copyPreviewToInput();
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentState = STATE_TEXT_INPUT;
			applyState();
			break;
		}
		return true;
	}
}
