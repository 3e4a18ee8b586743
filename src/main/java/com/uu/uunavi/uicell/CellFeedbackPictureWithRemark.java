/*
 * An activity that shows a photo loaded from a path passed in its intent and lets the user attach
 * a remark to it, either typed or recorded as voice. One int field, state, selects one of five
 * screens, and applyState redraws the screen from it by showing and hiding layouts, enabling the
 * save button and showing or hiding the soft keyboard. Each click and text event goes to a
 * separate listener object that is built with this activity. The back key steps from each screen
 * toward the main screen, dropping typed text or a saved photo file on the way. Recording and
 * playback stop when the activity pauses, goes to the background or has its screen hidden.
 * onDestroy releases the recorder and the bitmap, and deletes the temporary photo when the caller
 * asked for that.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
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
import com.uu.engine.social.feedback.FeedbackFiles;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.social.feedback.VoiceRecorderListener;
import com.uu.engine.social.feedback.VoiceTask;
import com.uu.engine.social.feedback.model.RemarkInfo;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;

/**
 * 拍照页面
 * 
 * 照片回顾
 * 
 * 添加评价
 */
public class CellFeedbackPictureWithRemark extends UIActivity {

	/**
	 * The five screen states. state starts at mainState, and applyState draws whichever one it
	 * holds; any other value makes applyState do nothing.
	 */
	private final int mainState = 100;
	private final int listState = 101;
	private final int inputState = 102;
	private final int photoState = 103;
	private final int voiceState = 104;
	int state = mainState;
	
	/**
	 * Values for optionTwoState and optionThreeState: entering the main screen sets both to
	 * flagOn, and a touch that no widget handles turns flagOff back into flagOn.
	 */
	private final int flagNone = 0;
	private final int flagOn = 1;
	private final int flagOff = 2;
	
	/**
	 * Set back to 0 each time the back key or resetAll returns to the main screen.
	 */
	int voiceOffset = 0;
	
	/**
	 * The back key in photoState deletes the file at this path, then clears it.
	 */
	String savedPhotoPath;	// 拍照保存路径
	boolean hasPhoto = false;
	boolean hasVoice = false;
	
	/**
	 * Decoded in onCreate using the display size from metrics, then recycled in onDestroy after
	 * photoView lets go of it.
	 */
	Bitmap photoBitmap;		// 照片缓存bitmap
	private ImageView photoView;	// 照片预览
	
	/**
	 * Read from the intent; onDestroy deletes this file only when comeFlag is 2.
	 */
	String tempPhotoPath;	// 临时照片路径

	/**
	 * Created in onCreate with recorderListener attached, and released in onDestroy.
	 */
	public VoiceRecorder recorder;	// 录音工具类
	private VoiceRecorderListener recorderListener = new FeedbackRecorderListener(this);	// 录音回调

	/**
	 * Cleared whenever the back key or onPause stops the recorder; resetAll clears it only when
	 * the recorder's mode equals sourceFirst.
	 */
	boolean isPlaying = false;	// 是否在播放录音
	
	int sourceFirst = 1;
	int sourceSecond = 2;
	
	private final int sideOne = 1;
	private final int sideTwo = 2;
	
	/**
	 * Taken from the "comeFlag" extra, which defaults to 1; a value of 2 makes onDestroy delete
	 * the file at tempPhotoPath.
	 */
	private int comeFlag;
	int optionTwoState = 1;
	int optionThreeState = 1;
	
	private final int setOne = 1;
	private final int setTwo = 2;
	/**
	 * Uses setOne/setTwo; on the input screen, a touch that no widget handles turns setTwo back
	 * into setOne.
	 */
	int optionOneState = 1;

	private final int kindOne = 1;
	private final int kindTwo = 2;
	
	private final int typeOne = 1;
	private final int typeTwo = 2;
	int pendingState = 1;
	
	RemarkInfo remarkInfo = null;	// 评价信息结构体

	long recordTime;	// 录音时间
	
	String remarkCache;
	String cacheName;
	String cachePath;
	
	/**
	 * When this is non-null, resetAll cancels it and returns to the main screen.
	 */
	VoiceTask voiceTask;
	
	/**
	 * Filled in onCreate before the photo is decoded, because the decode reads its width and
	 * height.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	
	RelativeLayout photoLayout;	// 照片预览区域
	private RelativeLayout inputLayout;	// 输入区域
	private RelativeLayout footerLayout;	// 输入区域底部按钮栏
	private RelativeLayout voiceLayout;	// 语音录入评价区域
	
	private RelativeLayout bottomLayout;	// 拍照层底部
	
	private RelativeLayout choiceLayout;	// 评价列表层
	
	private RelativeLayout mainLayout;	// 拍照层

	
	/**
	 * Used by applyState to show the keyboard on the input screen and to hide it on the main and
	 * voice screens.
	 */
	private InputMethodManager inputMethodManager;
	
	TextView titleText;
	TextView wordCountText;
	TextView recordTimeText;	// 录音时长显示
	TextView remarkText;
	
	private Button leftButton;
	private Button rightButton;
	Button saveButton;	// 确定
	private Button clearButton;
	
	EditText remarkEdit;
	
	LinearLayout countLayout;
	
	ImageView optionOneIcon;
	ImageView optionTwoIcon;
	ImageView optionThreeIcon;
	ImageView recordIcon;
	
	private ImageButton cancelButton;
	private ImageButton actionButton;
	
	private final int codeOne = 1;
	private final int codeTwo = 2;
	
	AnimationDrawable recordAnimation;
	
	/**
	 * 文字评价监听器
	 */
	private TextWatcher remarkWatcher = new FeedbackRemarkWatcher(this);
	
	/**
	 * 返回按钮监听器
	 */
	private View.OnClickListener backClick = new FinishActivityClickListener(this);
	
	private View.OnClickListener actionClick = new FeedbackActionClickListener(this);
	
	/**
	 * 添加评价回调
	 */
	private View.OnClickListener choiceClick = new FeedbackChoiceClickListener(this);
	
	/**
	 * 文字评价区域回调
	 */
	private View.OnClickListener remarkClick = new FeedbackRemarkClickListener(this);
	
	/**
	 * 照片点击事件
	 */
	private View.OnClickListener photoClick = new FeedbackRecordClickListener(this);
	
	/**
	 * 音频评价点击事件
	 */
	private View.OnClickListener voiceClick = new FeedbackVoiceClickListener(this);
	
	/**
	 * 语音、文字转换按钮回调
	 */
	private View.OnClickListener optionOneClick = new FeedbackOptionOneClickListener(this);

	/**
	 * 照片录入转换按钮回调
	 */
	private View.OnClickListener optionTwoClick = new FeedbackOptionTwoClickListener(this);
	
	/**
	 * 语音录入转换按钮回调
	 */
	private View.OnClickListener optionThreeClick = new FeedbackOptionThreeClickListener(this);
	
	/**
	 * Bound to button_one and button_two in the bottom bar.
	 */
	private View.OnClickListener leftClick = new FeedbackLeftClickListener(this);
	
	private View.OnClickListener rightClick = new FeedbackRightClickListener(this);
	
	/**
	 * 保存按钮回调
	 */
	private View.OnClickListener saveClick = new FeedbackSaveClickListener(this);
	
	private View.OnClickListener clearClick = new FeedbackClearClickListener(this);
	
	/**
	 * When the screen is hidden (isShow false), recording or playback is stopped through resetAll
	 * after the base class has handled the change.
	 */
	@Override
	public final void dealScreen(boolean isShow) {
		super.dealScreen(isShow);

		if (!isShow) {
			resetAll();
		}
	}
	
	/**
	 * Resets only when the app status reports a half exit; otherwise a recording keeps running.
	 */
	@Override
	protected final void ExitWithHalf() {
		super.ExitWithHalf();
		
		if (AppConfig.getInstance().getStatus().isHalfExit()) {
			resetAll();
		}
	}
	 
	/**
	 * Going to the background always resets, whatever the current state.
	 */
	@Override
	protected final void GotoBackGround() {
		super.GotoBackGround();
		resetAll();
	}

	/**
	 * The order matters here: views and inputMethodManager must be assigned before applyState
	 * runs, and metrics must be filled before the photo is decoded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		setContentView(2130903081);
		
		photoView = (ImageView) findViewById(R.id.picture);
		
		choiceLayout = (RelativeLayout) findViewById(R.id.choice_layout);
		titleText = (TextView) findViewById(2131427517);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		cancelButton = (ImageButton) findViewById(R.id.feedback_cancel);
		actionButton = (ImageButton) findViewById(R.id.feedback_confirm);
		
		inputLayout = (RelativeLayout) findViewById(R.id.remark_layout);
		remarkEdit = (EditText) findViewById(R.id.remark_edit);
		wordCountText = (TextView) findViewById(R.id.count_text);
		countLayout = (LinearLayout) findViewById(R.id.count_layout);
		optionOneIcon = (ImageView) findViewById(R.id.option_one_icon);
		
		photoLayout = (RelativeLayout) findViewById(R.id.record_layout);
		recordIcon = (ImageView) findViewById(R.id.record_icon);
		recordTimeText = (TextView) findViewById(R.id.time_text);
		optionTwoIcon = (ImageView) findViewById(R.id.option_two_icon);
		
		voiceLayout = (RelativeLayout) findViewById(R.id.remark_voice_layout);
		remarkText = (TextView) findViewById(R.id.text_remark);
		optionThreeIcon = (ImageView) findViewById(R.id.option_three_icon);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		leftButton = (Button) findViewById(R.id.button_one);
		rightButton = (Button) findViewById(R.id.button_two);
		footerLayout = (RelativeLayout) findViewById(R.id.input_layout);
		saveButton = (Button) findViewById(R.id.input_save);
		clearButton = (Button) findViewById(R.id.input_clear);
		
		// The listener is attached before any listener object can start the recorder.
		recorder = new VoiceRecorder();
		recorder.setListener(recorderListener);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 控件监听器注册
		choiceLayout.setOnClickListener(choiceClick);
		
		cancelButton.setOnClickListener(backClick);
		actionButton.setOnClickListener(actionClick);
		
		remarkEdit.addTextChangedListener(remarkWatcher);
		remarkEdit.setOnClickListener(remarkClick);
		optionOneIcon.setOnClickListener(optionOneClick);
		
		photoLayout.setOnClickListener(photoClick);
		optionTwoIcon.setOnClickListener(optionTwoClick);
		
		voiceLayout.setOnClickListener(voiceClick);
		optionThreeIcon.setOnClickListener(optionThreeClick);

		leftButton.setOnClickListener(leftClick);
		rightButton.setOnClickListener(rightClick);
		saveButton.setOnClickListener(saveClick);
		clearButton.setOnClickListener(clearClick);
		
		// This draws the initial mainState screen, which uses inputMethodManager and every layout
		// looked up above.
		applyState();
		
		Intent intent = getIntent();
		
		comeFlag = intent.getIntExtra("comeFlag", 1);
		tempPhotoPath = intent.getStringExtra("tempPhotoPath");
		
		// Decodes the file named in the intent and passes the display's pixel width and height to
		// BitmapUtil.
		photoBitmap = BitmapUtil.decodeFile(tempPhotoPath,
				metrics.widthPixels, metrics.heightPixels);
		
		photoView.setImageDrawable(new BitmapDrawable(photoBitmap));
	}
	
	/**
	 * 根据不同状态显示界面
	 */
	final void applyState() {
		switch (state) {
		case mainState:
			choiceLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			
			inputLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			
			footerLayout.setVisibility(View.GONE);
			saveButton.setEnabled(true);
			saveButton.setTextColor(getResources().getColor(2131099706));
			
			// Entering the main screen resets all three option toggles, pendingState and the three
			// icons to their starting values.
			optionTwoState = flagOn;
			optionThreeState = flagOn;
			
			optionOneState = setOne;
			pendingState = typeOne;
			
			optionTwoIcon.setImageResource(2130837665);
			optionThreeIcon.setImageResource(2130837665);
			
			optionOneIcon.setImageResource(2130837665);
			
			// On the main screen the remark preview shows at most two lines and ends in an
			// ellipsis.
			remarkText.setMaxLines(2);
			remarkText.setEllipsize(TextUtils.TruncateAt.END);
			
			// Focus is cleared so the edit field cannot keep or reopen the keyboard after it is
			// hidden.
			remarkEdit.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case listState:
			choiceLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			
			inputLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);

			footerLayout.setVisibility(View.VISIBLE);
			// The list screen hides the save button, and only the input screen makes it visible
			// again.
			saveButton.setVisibility(View.GONE);
			break;
		case inputState:
			choiceLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.GONE);
			
			inputLayout.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);

			footerLayout.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			
			// Save is enabled only when the trimmed text is not empty; for example, "   " trims to
			// length 0, so the button is disabled and greyed out.
			if (remarkEdit.getText().toString().trim().length() == 0) {
				saveButton.setEnabled(false);
				saveButton.setTextColor(getResources().getColor(2131099710));
			} else {
				saveButton.setEnabled(true);
				saveButton.setTextColor(getResources().getColor(2131099706));
			}

			remarkEdit.requestFocus();
			// toggleSoftInput flips the keyboard's current visibility rather than forcing it to
			// show.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case photoState:
			choiceLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.GONE);
			
			inputLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
	
			footerLayout.setVisibility(View.GONE);
			saveButton.setEnabled(true);
			saveButton.setTextColor(getResources().getColor(2131099706));
			break;
		case voiceState:
			choiceLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.GONE);
			
			inputLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
	
			footerLayout.setVisibility(View.GONE);
			saveButton.setEnabled(true);
			saveButton.setTextColor(getResources().getColor(2131099706));
			
			remarkEdit.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重置录音或播放状态
	 */
	private void resetAll() {
		if (null != voiceTask) {
			voiceTask.cancel();
			state = mainState;
			applyState();
			voiceOffset = 0;
		}
		
		if (recorder != null && recorder.isRunning()) {
			if (sourceFirst == recorder.getMode()) {
				isPlaying = false;
			}
			
			recorder.stop();
			recordIcon.setImageResource(2130837688);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != recorder) {
			recorder.release();
		}
		
		// The temporary photo is deleted only for comeFlag 2. A null or empty path is skipped, and
		// any exception is printed rather than thrown.
		if (2 == comeFlag) {
			try {
				if (null != tempPhotoPath && !"".equals(tempPhotoPath)) {
					File temp = new File(tempPhotoPath);
					if (temp.exists()) {
						temp.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/** 内存释放 */
		try {
			if (null != photoView && photoView.getDrawable() != null) {
				// The drawable is detached before the bitmap is recycled, so the view is not left
				// holding a recycled bitmap.
				photoView.setImageDrawable(null);
			}

			if (null != photoBitmap && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
				photoBitmap = null;
			}
			
			// This asks the media scanner to rescan external storage after files there were
			// changed.
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (state) {
			case mainState:
				finish();
				return true;
			case listState:
				// Leaving the list screen cancels the voice task and stops a running recorder
				// before going back to the main screen.
				voiceTask.cancel();
				
				if (null != recorder && recorder.isRunning()) {
					isPlaying = false;
					recorder.stop();
					recordIcon.setImageResource(2130837688);
				}
				
				state = mainState;
				applyState();
				
				voiceOffset = 0;
				return true;
			case inputState:
				// Leaving the input screen by back discards the typed text, sets the counter text
				// back to "100" and hides the counter.
				remarkEdit.setText("");
				wordCountText.setText("100");
				wordCountText.setTextColor(getResources().getColor(2131099709));
				countLayout.setVisibility(View.INVISIBLE);
				
				state = mainState;
				applyState();
				
				voiceOffset = 0;
				return true;
			case photoState:
				// The saved photo is deleted and the recorder stopped only when a saved path
				// exists; either way the screen returns to main.
				if (null != savedPhotoPath && !"".equals(savedPhotoPath)) {
					FeedbackFiles.delete(savedPhotoPath);
					savedPhotoPath = null;
					
					if (null != recorder && recorder.isRunning()) {
						isPlaying = false;
						recorder.stop();
						recordIcon.setImageResource(2130837688);
					}
				}
				
				state = mainState;
				applyState();
				
				voiceOffset = 0;
				return true;
			case voiceState:
				// The voice screen goes back to the input screen, not the main screen, with the
				// remark text copied into the edit field and the cursor placed at its end.
				remarkEdit.setText(remarkText.getText());
				remarkEdit.setSelection(remarkText.getText().length());
				state = inputState;
				applyState();
				return true;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (state) {
		case inputState:
			switch (optionOneState) {
			case setTwo:
				optionOneState = setOne;
				optionOneIcon.setImageResource(2130837665);
				break;
			default:
				break;
			}
			break;
		case photoState:
			switch (optionTwoState) {
			case flagOff:
				optionTwoState = flagOn;
				optionTwoIcon.setImageResource(2130837665);
				break;
			default:
				break;
			}
			break;
		case voiceState:
			switch (optionThreeState) {
			case flagOff:
				optionThreeState = flagOn;
				optionThreeIcon.setImageResource(2130837665);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (null != recorder && recorder.isRunning()) {
			isPlaying = false;
			recorder.stop();
			recordIcon.setImageResource(2130837688);
		}
	}
}
