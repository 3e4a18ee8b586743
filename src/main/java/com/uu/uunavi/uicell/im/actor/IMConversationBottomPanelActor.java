/*
 * Chat input bar at the bottom of a conversation screen, switching among text entry, an emoji
 * panel, an extras popup (camera, album, file, location), press-to-talk and tap-to-talk recording.
 * Every button's click goes through the onClick switch on view id; what is visible is changed by
 * StateMachine, while currentState records the chosen input mode and the static stateMap keeps it
 * per conversation id across panel instances, so restoreStateFromMap can bring it back. A tap
 * recording writes a fresh file in the conversation's audio folder and finishing hands the path
 * and whole seconds to recordListener.sendAudio. recordLayout and recordListener come from the two
 * setIMConversationBottomPanelActor overloads and are used without null checks, so both must be
 * set before the panel is used.
 */
package com.uu.uunavi.uicell.im.actor;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.util.AppConfig;
import com.uu.lib.uiactor.FaceLayout;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public class IMConversationBottomPanelActor extends KeyboardAwareRelativeLayout implements View.OnClickListener {
	public final int defaultMode = 1;
	public boolean recording = false;
	boolean wasCancelled = false;
	boolean isReversed = false;
	boolean pendingCancel = false;
	/**
	 * Cleared when finish is pressed without an active recording or when recording is disabled in
	 * settings; the reset methods set it back to true.
	 */
	boolean shouldSend = true;
	/**
	 * isPressTooShort measures the current time against this value.
	 */
	long lastPressTime;
	Context context;
	ImageButton voiceButton;
	ImageButton textButton;
	ImageButton faceToggleButton;
	ImageButton plusButton;
	Button sendButton;
	ImageButton gestureButton;
	ImageButton handsFreeButton;
	Button holdToTalkButton;
	Button tapToTalkButton;
	Button finishButton;
	Button cancelSendButton;
	LinearLayout recordLayout;
	LinearLayout inputLayout;
	LinearLayout panelLayout;
	private ImageButton cameraButton;
	private ImageButton albumButton;
	private ImageButton fileButton;
	private ImageButton locationButton;
	public LinearLayout popupLayout;
	
	public FaceLayout faceLayout;
	public LinearLayout extraLayout;
	RelativeLayout voiceLayout;
	ImageView closeIcon;
	TextView countdownText;
	ImageView voiceIcon;
	TextView hintText;
	/**
	 * Input modes kept in currentState and stateMap: 0 text, 1 voice, 2 hands-free.
	 */
	private static final Integer STATE_IDLE = 0;
	private static final Integer STATE_PRESS_TO_TALK = 1;
	private static final Integer STATE_HANDS_FREE = 2;
	// Input panel state remembered per conversation key
	public static HashMap stateMap = new HashMap();
	private Integer currentState;
	public EditText editText;
	private int startSound = 3;
	private int cancelSound = 5;
	private PopupWindow popup = null;
	private Thread timerThread = null;
	String audioFilePath;
	LinearLayout waveLayout;
	/**
	 * Eight wave bars, filled in initAudioViews.
	 */
	ImageView[] waveImages = new ImageView[8];
	long waveDelay = 20L;
	LinearLayout toolbarLayout;
	public VoiceRecorder recorder;
	public AudioPlayer player = new AudioPlayer();
	private AudioPlayer cancelPlayer = new AudioPlayer();
	LinearLayout timerLayout;

	StateMachine stateMachine = new StateMachine(this);
	ConversationActorCallback sendListener;
	/**
	 * Lets init run once even if it is called again.
	 */
	private boolean initialized = false;
	private ImManager voiceManager;
	boolean pendingFlag;
	Handler handler = new Handler();
	BottomPanelSendListener recordListener;
	private BottomPanelInputListener clickListener = null;
	ImChatManager fileManager;
	public ClipboardManager clipboard;
	private String currentKey;
	private boolean hasFocused = false;
	private TextWatcher textWatcher = new InputTextWatcher(this);
	private OnTouchListener tapTouchListener = new TapTouchListener(this);
	private OnTouchListener holdTouchListener = new HoldTouchListener(this);
	int currentMode = 0;
	public boolean isLocked;
	/** 键盘开着 */
	public boolean isPanelOpen;
	/** 在语音输入（按住说话或点击说话）中 */
	public boolean voiceMode;
	/**
	 * Keyboard height in pixels, read from user settings with a 275 dp fallback and written back
	 * in onDetach.
	 */
	int keyboardHeight;
	private boolean keyboardHidden;
	private KeyboardListener keyboardListener = new KeyboardListenerImpl(this);
	

	/**
	 * Inflating with attach set to true is what lets init find the child views on this layout.
	 */
	public IMConversationBottomPanelActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.fileManager = ImChatManager.getInstance();
		this.voiceManager = ImManager.getInstance();
		LayoutInflater.from(context).inflate(R.layout.im_conversation_actor_bottom_panel, this, true);
		init();
	}

	/**
	 * Keeps the keyboard hidden when the window gains focus and pans the content so the focused
	 * field stays in view.
	 */
	final void setResizeMode() {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	/**
	 * Keeps the keyboard hidden on focus and leaves the window in place when the keyboard opens.
	 */
	final void setPanMode() {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}


	/**
	 * Duration is in milliseconds and is cut to whole seconds, e.g. 4750 sends 4; with no file
	 * path the overlay is still hidden but nothing is sent.
	 */
	void onRecordFinished(long duration) {
		recordLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);

		holdToTalkButton.setText("按住 说话");
		if (audioFilePath == null || "".equals(audioFilePath))
			return;
		recordListener.sendAudio(audioFilePath, (int) (duration / 1000), false,
				false);
	}


	/**
	 * Returns to text entry with the default face icon, hides the extras popup and refreshes the
	 * send/plus buttons.
	 */
	private void onFaceClicked(View view) {
		showInputMode();
		faceToggleButton.setBackgroundResource(R.drawable.uu_default_face);
		popupLayout.setVisibility(View.GONE);
		recordListener.onPanelChanged();
		if (clickListener != null)
			clickListener.onInputClick(view);
		updateSendButton();
	}

	/**
	 * Looks up a public method with one boolean parameter by name and calls it on editText; every
	 * failure is thrown so the caller can try another name.
	 */
	private void invokeBooleanSetter(String methodName,
			boolean paramsValue, Class argClass)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method methodSetShowSoftInputOnFocus = argClass.getMethod(methodName,
				boolean.class);
		methodSetShowSoftInputOnFocus.setAccessible(true);
		methodSetShowSoftInputOnFocus.invoke(editText, paramsValue);
	}

	/**
	 * Called with false so focusing the field does not open the keyboard by itself; API 14 and
	 * later use setShowSoftInputOnFocus, older builds clear the input type, and if the first path
	 * throws the older method name setSoftInputOnFocus is tried.
	 */
	private void setSoftInputOnFocus(boolean paramsValue) {
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				invokeBooleanSetter("setShowSoftInputOnFocus", paramsValue,
						EditText.class);
			} else {
				editText.setInputType(0);
			}
		} catch (Exception e1) {
			try {
				invokeBooleanSetter("setSoftInputOnFocus", paramsValue,
						EditText.class);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e1.printStackTrace();
		}
	}

	/**
	 * Views are found before listeners are bound because bindListeners uses those fields.
	 */
	private void init() {
		if (initialized) {
			return;
		}

		initialized = true;
		initViews();
		initAudioViews();
		bindListeners();
		setKeyBoardListener(keyboardListener);
	}

	/**
	 * With 500 ms as the limit, a press at 10000 ms checked at 10400 ms counts as too short.
	 */
	final boolean isPressTooShort() {
		return System.currentTimeMillis() - lastPressTime < 500L;
	}


	/**
	 * Whitespace-only text counts as empty, so "   " shows the plus button; the text is returned
	 * untrimmed.
	 */
	final String updateSendButton() {
		String content = editText.getText().toString();
		if ("".equals(content) || content.trim().length() == 0
				|| content == null) {
			plusButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			plusButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		return content;
	}

	/**
	 * Stopping first means a new start tone never overlaps one still playing.
	 */
	final void playStartSound() {
		if (player != null) {
			player.stop();
			ChatUtils.beginAudioPlayback();
			player
					.play(context, R.raw.chatroom_press_say_ring, startSound);
		}
	}

	/**
	 * The hold button is disabled while the warning shows, so a new press cannot start a recording
	 * then.
	 */
	final void showTooShortWarning() {
		recordLayout.setVisibility(View.VISIBLE);
		voiceLayout.setVisibility(View.VISIBLE);
		timerLayout.setVisibility(View.INVISIBLE);
		voiceIcon.setImageResource(R.drawable.uu_chatrecord_long_voice_ic);
		waveLayout.setVisibility(View.INVISIBLE);
		hintText.setText("时间太短啦(T_T)");
		holdToTalkButton.setText("按住 说话");
		holdToTalkButton.setEnabled(false);
		hintText.setTextColor(getResources().getColor(R.color.red));
		new TooShortWarningThread(this).start();
	}


	/**
	 * Does nothing when isLocked; both runnables run on the handler after this click returns, the
	 * second about 10 ms later.
	 */
	private void showInputMode() {
		if (!isLocked) {
			setPanMode();
			handler.post(new InputModeRunnable(this));
			handler.postDelayed(new InputModeDelayedRunnable(this), 10);
		}
	}

	final void disableToolbar() {
		handsFreeButton.setEnabled(false);
		plusButton.setEnabled(false);
		textButton.setEnabled(false);
	}

	final void enableToolbar() {
		handsFreeButton.setEnabled(true);
		plusButton.setEnabled(true);
		textButton.setEnabled(true);
	}

	/**
	 * Clearing popup makes a repeat call do nothing; the timer thread is interrupted only if still
	 * running.
	 */
	private void dismissPopup() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			popup = null;
			if (timerThread.isAlive() && !timerThread.isInterrupted())
				timerThread.interrupt();
		}
	}

	/**
	 * A zero height leaves the face panel as it is.
	 */
	final void adjustFacePanelHeight() {
		if (keyboardHeight != 0) {
			if (!keyboardHidden) {
				keyboardHidden = false;
				if (faceLayout.getVisibility() != View.INVISIBLE)
					faceLayout.setVisibility(View.INVISIBLE);
			}
			faceLayout.setPanelHeight(keyboardHeight);
		}
	}

	public void initViews() {
		voiceButton = (ImageButton) findViewById(R.id.chat_voice_background_button_normal);
		textButton = (ImageButton) findViewById(R.id.chat_input_background_button_normal);
		editText = (EditText) findViewById(R.id.chat_input_text);
		faceToggleButton = (ImageButton) findViewById(R.id.chat_face_button_normal);
		plusButton = (ImageButton) findViewById(R.id.chat_add_background_button_normal);
		sendButton = (Button) findViewById(R.id.chat_send_background_button_normal);
		gestureButton = (ImageButton) findViewById(R.id.chat_gesture_background_button_normal);
		handsFreeButton = (ImageButton) findViewById(R.id.chat_hands_free_background_button_normal);
		holdToTalkButton = (Button) findViewById(R.id.chat_voice_record_background_press);
		tapToTalkButton = (Button) findViewById(R.id.chat_voice_record_background_click);
		finishButton = (Button) findViewById(R.id.chat_voice_finish_button);
		cancelSendButton = (Button) findViewById(R.id.chat_voice_cancel_button);
		cameraButton = (ImageButton) findViewById(R.id.chat_add_camera_button_normal);
		albumButton = (ImageButton) findViewById(R.id.chat_add_album_button_normal);
		fileButton = (ImageButton) findViewById(R.id.chat_add_file_button_normal);
		locationButton = (ImageButton) findViewById(R.id.chat_add_gps_button_normal);
		popupLayout = (LinearLayout) findViewById(R.id.chat_popup_layout);
		voiceLayout = (RelativeLayout) findViewById(R.id.chat_voice_record_layout);
		inputLayout = (LinearLayout) findViewById(R.id.chat_voice_button_layout);
		panelLayout = (LinearLayout) findViewById(R.id.chat_foot_panel_layout);
		toolbarLayout = (LinearLayout) findViewById(R.id.chat_voice_toolbar_layout);
		faceLayout = (FaceLayout) findViewById(R.id.chat_face_panel);
		faceLayout.setEditText(editText);
		extraLayout = (LinearLayout) findViewById(R.id.chat_extra_layout);

		// The stored value is read under this exact key; zero or negative means no height was
		// saved yet.
		keyboardHeight = UserSettingManager.getInt("keyboradHigh");
		if (keyboardHeight <= 0) {
			keyboardHeight = DensityUtil.dip2px(context, 275);

		}
		 setSoftInputOnFocus(false);
	}

	public void setSendListener(ConversationActorCallback sendListener) {
		this.sendListener = sendListener;
	}

	/**
	 * Multi-line allows at most three visible lines, otherwise one.
	 */
	public void setMultiLine(boolean isMultiLine) {
		if (isMultiLine) {
			editText.setMaxLines(3);
		} else {
			editText.setMaxLines(1);
		}
	}

	public void initAudioViews() {
		countdownText = (TextView) findViewById(R.id.chat_voice_countdown_textview);
		voiceIcon = (ImageView) voiceLayout
				.findViewById(R.id.chat_voice_record_icon);
		hintText = (TextView) findViewById(R.id.chat_voice_cancel_hint_textview);
		closeIcon = (ImageView) findViewById(R.id.chat_voice_close_icon);
		waveLayout = (LinearLayout) findViewById(R.id.chat_voice_wave_layout);
		timerLayout = (LinearLayout) voiceLayout
				.findViewById(R.id.chat_voice_timer_layout);
		waveLayout = (LinearLayout) voiceLayout
				.findViewById(R.id.chat_voice_wave_layout);
		waveImages[0] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_1);
		waveImages[1] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_2);
		waveImages[2] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_3);
		waveImages[3] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_4);
		waveImages[4] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_5);
		waveImages[5] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_6);
		waveImages[6] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_7);
		waveImages[7] = (ImageView) waveLayout
				.findViewById(R.id.chat_voice_wave_image_8);
	}

	/**
	 * All buttons share the onClick switch; the two talk buttons also get touch listeners, and the
	 * text field gets its own long-click and touch handling.
	 */
	public void bindListeners() {
		voiceButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		faceToggleButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		gestureButton.setOnClickListener(this);
		handsFreeButton.setOnClickListener(this);
		tapToTalkButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		cancelSendButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		fileButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		holdToTalkButton.setOnTouchListener(holdTouchListener);
		tapToTalkButton.setOnTouchListener(this.tapTouchListener);
		editText.addTextChangedListener(this.textWatcher);

		editText.setOnLongClickListener(new EditLongClickListener(this));
		editText.setOnTouchListener(new EditTouchListener(this));
	}



	/**
	 * Uses its own player, so the cancel tone only stops an earlier cancel tone.
	 */
	public void playCancelSound() {
		if (cancelPlayer != null) {
			cancelPlayer.stop();
			ChatUtils.beginAudioPlayback();
			cancelPlayer.play(context, R.raw.chatroom_leave_release_ring,
					cancelSound);
		}
	}



	/**
	 * Full reset after a recording ends: hides the overlay, tells ImManager that recording
	 * stopped, plays the conversation tone and stops the recorder.
	 */
	public void resetToIdle() {
		voiceLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.GONE);
		recording = false;
		voiceManager.setRecordingState(false);
		shouldSend = true;
		holdToTalkButton.setText("按住 说话");
		tapToTalkButton.setText("点击 说话");
		if (player != null) {
			player.stop();
			ChatUtils.beginAudioPlayback();
			player.play(context, R.raw.chatroom_conversation_ring, startSound);
		}
		if (recorder != null) {
			recorder.stop();
		}
	}

	/**
	 * Same reset as resetToIdle but with no tone and no call to ImManager, so callers that need it
	 * notify ImManager themselves, as stopRecording does.
	 */
	public void resetPanelSilently() {
		voiceLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.GONE);
		recording = false;
		shouldSend = true;
		holdToTalkButton.setText("按住 说话");
		tapToTalkButton.setText("点击 说话");
		if (player != null) {
			player.stop();
		}
		if (recorder != null) {
			recorder.stop();
		}
	}

	/**
	 * Sets keyboardHidden, which adjustFacePanelHeight reads.
	 */
	public void hideKeyboard() {
		keyboardHidden = true;
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * SHOW_FORCED opens the keyboard even though focus alone does not, after
	 * setSoftInputOnFocus(false).
	 */
	public void showKeyboard() {
		setResizeMode();
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Hiding the face panel is posted to the handler, while an open extras popup is closed at once
	 * and the bar goes back to text mode.
	 */
	public void hideFacePanel() {
		handler.post(new HideFaceRunnable(this));

		if (popupLayout.getVisibility() == View.VISIBLE) {
			stateMachine.showTextMode();
			popupLayout.setVisibility(View.GONE);
		}
	}

	public void hideFaceLayout() {
		if (faceLayout.getVisibility() != View.GONE) {
			faceLayout.setVisibility(View.GONE);
			faceToggleButton.setBackgroundResource(R.drawable.uu_default_face);
		}
	}

	/** 还在录音时丢掉这段录音，底栏回到录音前的样子 */
	public void stopRecording() {
		// Nothing happens unless recording; cancel rather than stop drops the partial clip.
		if (recording) {
			voiceManager.setRecordingState(false);
			recorder.cancel();
			resetPanelSilently();
		}
	}

	/**
	 * The state is saved before the stop runnable is posted, so the current mode is stored under
	 * currentKey first.
	 */
	public void onRecordStop() {
		saveStateToMap();
		handler.post(new RecordStopRunnable(this));
		
	}

	public void refreshSendButton() {
		updateSendButton();
	}

	/**
	 * Every key that is not the current one sets text mode and the loop goes on; the current key
	 * applies its stored mode and stops. E.g. with {A:2, B:1} and current B, visiting A first
	 * gives text mode, then B switches to voice. An empty map leaves the bar unchanged.
	 */
	public void restoreStateFromMap() {
		currentKey = recordListener.getConversationId();
		Set<String> keySet = stateMap.keySet();
		for (String key : keySet) {
			if (!currentKey.equals(key)) {
				stateMachine.showTextMode();
				currentState = STATE_IDLE;
				continue;
			}
			Integer state = (Integer) stateMap.get(currentKey);
			if (state == STATE_IDLE) {
				stateMachine.showTextMode();
				currentState = STATE_IDLE;
				break;
			}
			if (state == STATE_PRESS_TO_TALK) {
				stateMachine.showVoiceMode();
				currentState = STATE_PRESS_TO_TALK;
				break;
			}
			if (state == STATE_HANDS_FREE) {
				stateMachine.showHandsFreeMode();
				currentState = STATE_HANDS_FREE;
				break;
			}
		}
	}

	/**
	 * currentKey comes from the last restoreStateFromMap call, so state is filed under that
	 * conversation.
	 */
	public void saveStateToMap() {
		handler.post(new HidePanelsRunnable(this));
		stateMap.put(currentKey, currentState);
	}

	/**
	 * A recording still running is reset with the tone, and the keyboard height is saved under the
	 * key initViews reads.
	 */
	public void onDetach() {
		if (recording){
			resetToIdle();
		}
		
		UserSettingManager.putInt("keyboradHigh",keyboardHeight);
		UIActivity.UIPostMe(1553);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_voice_background_button_normal:
			// The keyboard is hidden before switching to voice mode.
			hideKeyboard();
			stateMachine.showVoiceMode();
			currentState = STATE_PRESS_TO_TALK;
			return;

		case R.id.chat_voice_finish_button:
			stateMachine.showHandsFreeMode();
			if (clickListener != null)
				clickListener.onRecordEnd(view);
			if (player != null && player.isPlaying()
					&& 1 == player.getState())
				player.stop();
			// Pressing finish with no recording running means there is nothing to send.
			if (!recording) {
				shouldSend = false;
			}
			recording = false;
			voiceManager.setRecordingState(recording);
			if (AppConfig.getInstance().getSettings().isRecordingDisabled()) {
				shouldSend = false;
			}
			// stop returns the recorded length in ms: 800 shows the too-short warning, 4750 is
			// sent as 4 seconds.
			long duration = recorder.stop();
			if (shouldSend) {
				if (duration < 1000) {
					showTooShortWarning();
				} else {
					onRecordFinished(duration);
				}
			} else {
				resetToIdle();
			}
			break;
			
		case R.id.chat_voice_cancel_button:
			stateMachine.showHandsFreeMode();
			if (clickListener != null)
				clickListener.onRecordEnd(view);
			// The clip is discarded only if a recording is running.
			if (recording && recorder != null)
				recorder.cancel();
			resetToIdle();
			return;

		case R.id.chat_input_background_button_normal:
			stateMachine.showTextMode();
			showInputMode();
			// onPanelChanged fires only when leaving press-to-talk.
			if (currentState == STATE_PRESS_TO_TALK) {
				recordListener.onPanelChanged();
			}
			currentState = STATE_IDLE;
			updateSendButton();
			if (clickListener != null)
				clickListener.onInputClick(view);
			break;

		case R.id.chat_face_button_normal:
			if (!hasFocused) {
				hasFocused = true;
			}
			if (faceLayout.getVisibility() != View.VISIBLE) {
				// When the stored keyboard height is under 200 dp, the face panel gets 270 dp
				// instead.
				if (keyboardHeight < DensityUtil.dip2px(context,
						200)) {
					faceLayout.setPanelHeight(DensityUtil.dip2px(context, 270));

				}
				faceLayout.setVisibility(View.VISIBLE);
				hideKeyboard();
				EditText edit = editText;
				edit.setCursorVisible(true);
				faceToggleButton
						.setBackgroundResource(R.drawable.uu_drop_face);
				recordListener.onPanelChanged();
			} else {

				showInputMode();
				faceToggleButton.setBackgroundResource(R.drawable.uu_default_face); 
				editText.requestFocus();
			}
			if (popupLayout.getVisibility() == View.VISIBLE) {
				popupLayout.setVisibility(View.GONE);
			}

			if (clickListener != null)
				clickListener.onInputClick(view);
			break;

		case R.id.chat_add_background_button_normal:
			setPanMode();
			hideFaceLayout();
			hideKeyboard();
			// Opening the extras popup first leaves any voice mode for text mode; pan mode is set
			// while panels toggle, then setResizeMode is applied again.
			if (popupLayout.getVisibility() != View.VISIBLE) {
				if (currentState != STATE_IDLE) {
					stateMachine.showTextMode();
					currentState = STATE_IDLE;
				}
				popupLayout.setVisibility(View.VISIBLE);
				recordListener.onPanelChanged();
			} else {
				popupLayout.setVisibility(View.GONE);
			}
			setResizeMode();
			break;

		case R.id.chat_send_background_button_normal:
			((Activity) context).runOnUiThread(new SendRunnable(this));
			recordListener.onPanelChanged();
			break;

		case R.id.chat_gesture_background_button_normal:
			stateMachine.showGestureMode();
			// Gesture mode is stored as press-to-talk, so restoring this conversation shows voice
			// mode.
			currentState = STATE_PRESS_TO_TALK;
			break;

		case R.id.chat_hands_free_background_button_normal:
			stateMachine.showHandsFreeMode();
			currentState = STATE_HANDS_FREE;
			break;

		case R.id.chat_voice_record_background_click:
			stateMachine.showRecordingMode();
			if (sendListener != null) {
				sendListener.refreshFromCallback();
			}
			if (clickListener != null)
				clickListener.onRecordStart(view);
			voiceManager.setRecordingState(true);
			recording = true;
			wasCancelled = false;
			isReversed = false;
			pendingCancel = false;
			// Each recording gets a new file named by a generated id in the conversation's audio
			// folder, created empty before the recorder starts.
			audioFilePath = fileManager
					.getAudioDirectory(recordListener.getConversationId()) + "/"
					+ IdGenerator.generate();
			File file = new File(audioFilePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The 120000 ms cap matches the 120'' countdown shown below.
			recorder = new VoiceRecorder(audioFilePath, 120000);
			recorder.start();
			recorder.setListener(new RecordFinishListener(this));
			countdownText.setText("剩余时间：120''");
			countdownText.setTextColor(getResources().getColor(R.color.red));
			timerLayout.setVisibility(View.VISIBLE);
			voiceIcon.setImageResource(R.drawable.uu_chatrecord_voice_ic);
			waveLayout.setVisibility(View.VISIBLE);
			hintText.setTextColor(getResources().getColor(
					R.color.text_color_gray));
			tapToTalkButton.setText("点击 结束");
			break;
		case R.id.chat_add_camera_button_normal:
			popupLayout.setVisibility(View.GONE);
			currentState = STATE_IDLE;
			stateMachine.showTextMode();
			// Text mode is saved at once so returning from the camera restores the text bar.
			stateMap.put(currentKey, currentState);
			recordListener.onCameraClick();
			break;

		case R.id.chat_add_album_button_normal:
			stateMachine.showTextMode();
			recordListener.onAlbumClick();
			popupLayout.setVisibility(View.GONE);
			currentState = STATE_IDLE;
			stateMap.put(currentKey, currentState);
			break;

		case R.id.chat_add_file_button_normal:
			stateMachine.showTextMode();
			recordListener.onFileClick();
			popupLayout.setVisibility(View.GONE);
			currentState = STATE_IDLE;
			stateMap.put(currentKey, currentState);
			break;

		case R.id.chat_add_gps_button_normal:
			stateMachine.showTextMode();
			recordListener.onLocationClick();
			popupLayout.setVisibility(View.GONE);
			currentState = STATE_IDLE;
			stateMap.put(currentKey, currentState);
			break;

		case R.id.popup_menu_item_copy:
			dismissPopup();
			if (editText.getText().equals("")) {
				editText.setText(clipboard.getText());
			} else {
				// Clipboard text goes in at the cursor: "abcd" with the cursor at 2 and "XY"
				// pasted gives "abXYcd", and the cursor then moves to the end.
				int cursor = editText.getSelectionStart();
				String text = editText.getText().toString();
				String textBefore = text.substring(0, cursor);
				String textAfter = text.substring(cursor,
						text.length());
				String pasted = textBefore + clipboard.getText() + textAfter;
				editText.setText(pasted);
			}
			editText.setSelection(editText.getText().length());
			break;
		}
	}

	/** 离开语音输入，回到文字输入 */
	public void exitVoiceMode() {
		stateMachine.showTextMode();
		currentState = STATE_IDLE;
	}

	/**
	 * Closes the keyboard, the face panel and the extras popup without changing the input mode.
	 */
	public void hideAllPanels() {
		hideKeyboard();
		hideFaceLayout();
		if (popupLayout.getVisibility() == View.VISIBLE) {
			popupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Supplies the overlay shown while recording; onRecordFinished and the reset methods use it
	 * without a null check.
	 */
	public void setIMConversationBottomPanelActor(LinearLayout linearlayout) {
		recordLayout = linearlayout;
	}

	/**
	 * Supplies the receiver for sends, panel changes, extras actions and the conversation id.
	 */
	public void setIMConversationBottomPanelActor(BottomPanelSendListener listener) {
		recordListener = listener;
	}

	public void setOnConversationBottomPanelClickListener(
			BottomPanelInputListener listener) {
		clickListener = listener;
	}

}
