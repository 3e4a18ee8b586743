/*
 * Builds the comment bar under a mood detail screen. The bar switches between text entry and
 * hold-to-talk voice, and it builds a paged emoji picker the first time the emoji button is
 * clicked. Voice comments go out through a BottomPanelCallback. onClick dispatches by view id and
 * first hides menuPanel on the hosting CellMoodDetial, so the context must be that activity.
 * Helper objects such as InputModeSwitcher, HoldToTalkTouchListener and ShortRecordTipThread are
 * given this panel and call back into its package-private methods and fields.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodDetial;
import com.uu.uunavi.uicell.im.actor.MyViewPager;
import com.uu.uunavi.uicell.im.adapter.FaceGridAdapter;
import com.uu.uunavi.uicell.im.adapter.FacePagerAdapter;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicommon.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoodDetialBottomPanelActor extends RelativeLayout implements
		View.OnClickListener {

	public ImageButton sendButton;
	public ImageButton voiceButton;
	public EditText inputEdit;
	public Button postButton;
	/** 打字时显示的输入框、说话时显示的“按住说话”，以及表情按钮 */
	public View inputLayout;
	public View recordLayout;
	public ImageButton faceButton;

	LinearLayout faceRow;
	private Integer inputMode;

	/** 评价输入模块 **/
	public RelativeLayout voicePanel;
	public RelativeLayout emojiPanel;
	public LinearLayout facePanel;

	private ImageButton emojiToggle;
	/**
	 * Static, so one map is shared by every instance of the panel.
	 */
	public static HashMap emojiMap = new HashMap();
	Context context;

	private static final Integer MODE_TEXT = 0;
	private static final Integer MODE_VOICE = 1;

	/**
	 * resetState sets expanded back to false and locked back to true after a recording.
	 */
	public boolean expanded = false;
	boolean locked = true;

	public AudioPlayer audioPlayer = new AudioPlayer();
	public Button holdToTalkButton;
	private LinearLayout dotContainer;
	private MyViewPager facePager;
	public VoiceRecorder voiceRecorder;
	ImageView voiceIcon;
	TextView countdownText;
	TextView tipText;
	String commentText;
	BottomPanelCallback commentSender;
	/**
	 * Filled by bindCommentViews with the eight face images in the voice panel's face row.
	 */
	ImageView[] faceCells = new ImageView[8];
	LinearLayout voiceRow;
	private ImageView actionIcon;

    /** 播放录音提示音 **/
	public int playMode = 1;

    /** 录音结束提示音的播放参数 **/
	private int stopMode = 3;

	List faceList = new ArrayList();
	/**
	 * loadEmojis walks these 63 slots and splits them into pages of 21 with i/21, giving three
	 * pages: 0-20, 21-41 and 42-62.
	 */
	private final int faceCount = 63;
	private final int pageFaceCount = 20;
	private final int dotLimit = 7;
	/**
	 * After loadEmojis, originFaces holds the "face…" drawable ids and largeFaces holds the
	 * "lface…" ids for the same index. A slot stays 0 when it is skipped or its lookup fails.
	 */
	int[] originFaces = new int[faceCount];
	int[] largeFaces = new int[faceCount];
	private List dotViews = new ArrayList();
	private List gridViews;
	private PopupWindow popupWindow = null;
	int currentPage = 0;
	ArrayList currentFaces = new ArrayList();

	List facePages = new ArrayList();
	int lastPage = 0;

	private Thread pollThread = null;

	GridView faceGrid;
	FaceGridAdapter faceAdapter;
	List faceAdapters;

	/**
	 * Receives this panel and is used by onClick to switch the bar between voice and text layouts.
	 */
	InputModeSwitcher voiceController = new InputModeSwitcher(this);
	private boolean initialized = false;
	private boolean pagerReady = false;
	Handler handler = new Handler();
	ImManager imManager;

	public MoodDetialBottomPanelActor(Context context, AttributeSet attrs) {

		super(context, attrs);

		imManager = ImManager.getInstance();

		LayoutInflater.from(context).inflate(R.layout.cell_mood_bottom_panel,
				this, true);
		this.context = context;

		initPanel();
	}

	/**
	 * Hides the recorder panel and restores the button label. commentText is sent only when it is
	 * non-empty, and the milliseconds are truncated to seconds, so 4500 becomes 4.
	 */
	final void onRecordTick(long millis) {
		voicePanel.setVisibility(GONE);
		holdToTalkButton.setText("按住 说话");
		if (commentText != null && !"".equals(commentText)) {
			commentSender.sendVoice(commentText, (int) (millis / 1000), false, false);
		}
	}

	private void initPanel() {
		// The constructor calls initPanel, and this guard makes later calls no-ops. Without it,
		// listeners would be attached again and a second TextWatcher would stack on the input.
		if (initialized) {
			return;
		}
		initialized = true;
		// Order matters: bindCommentViews reads voicePanel and setListeners uses the buttons, and
		// bindViews assigns both.
		bindViews();

		bindCommentViews();
		setListeners();
	}

	private AdapterView.OnItemClickListener itemClickListener = new FaceGridItemClickListener(this);

	private TextWatcher textWatcher = new CommentTextWatcher(this);

	/**
	 * Returns the raw text. As a side effect, it enables the post button once the text has any
	 * non-whitespace character, and it never disables the button.
	 */
	final String getInputText() {
		String input = inputEdit.getText().toString();
		if ("".equals(input) == false && input.trim().length() != 0
				&& input != null) {
			postButton.setEnabled(true);
		}
		return input;
	}

	final void startVoiceTip() {

		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.play(context, R.raw.by, playMode);
		}

	}

	/**
	 * Shows the error icon and tip in the recorder panel, and disables the hold button so no new
	 * recording starts while the tip is up.
	 */
	final void showTimeTooShort() {
		voicePanel.setVisibility(VISIBLE);
		voiceRow.setVisibility(View.INVISIBLE);
		voiceIcon.setImageResource(R.drawable.icon_info_error);
		faceRow.setVisibility(INVISIBLE);
		tipText.setText("时间太短啦(T_T)");
		holdToTalkButton.setText("按住 说话");
		holdToTalkButton.setEnabled(false);

		tipText.setTextColor(getResources().getColor(R.color.moodblack6));
		new ShortRecordTipThread(this).start();
	}

	final void disableInput() {
		// lockCallback must be set through setDisabled before this runs.
		lockCallback.onInputDisabled();
		voiceButton.setClickable(false);

	}

	final void enableInput() {
		lockCallback.onInputEnabled();
		voiceButton.setClickable(true);
	}

	private void loadEmojis() {

		Field fieldImg = null;

		// A new page list starts at each multiple of 21 (0, 21, 42), and each slot's id is
		// appended to the current page below.
		for (int i = 0; i < faceCount; i++) {
			if(i%21 == 0){
				currentFaces = new ArrayList();
				facePages.add( currentFaces);
			}

			try {
				// Slots 56-61 stay empty with id 0, but they are still added to the last page.
				if (i >= 56 && i < 62) {
					originFaces[i] = 0;
					largeFaces[i] = 0;
                }else if (i < 10) {
					// Indices below 10 use a two-zero prefix, so for example i = 7 looks up
					// "face007" and "lface007".
					fieldImg = R.drawable.class.getDeclaredField("face00"
							+ i);

					Field imgField = R.drawable.class
							.getDeclaredField("lface00" + i);

					int resourceId = Integer.parseInt(imgField
									.get(null).toString());
					int largeResourceId = Integer.parseInt(fieldImg
							.get(null).toString());
					originFaces[i] = largeResourceId;
					largeFaces[i] = resourceId;
				} else if (i < 100) {
					Field imgField;
					// Indices 20, 41 and 62, the last slot of each 21-slot page, use the delete
					// drawable for both arrays.
					if((i+1)%21 == 0){
						fieldImg = R.drawable.class
								.getDeclaredField("face_delete" );
						imgField = R.drawable.class
								.getDeclaredField("face_delete");
					}else{
						fieldImg = R.drawable.class
								.getDeclaredField("face0" + i);

						imgField = R.drawable.class
								.getDeclaredField("lface0" + i);
					}

					int resourceId = Integer.parseInt(imgField
							.get(null).toString());
					int largeResourceId = Integer.parseInt(fieldImg
							.get(null).toString());
					originFaces[i] = largeResourceId;
					largeFaces[i] = resourceId;
				} else {


					fieldImg = R.drawable.class.getDeclaredField("face" + i);

					Field imgField = R.drawable.class
							.getDeclaredField("lface" + i);

					int resourceId = Integer.parseInt(imgField
							.get(null).toString());
					int largeResourceId = Integer.parseInt(fieldImg
							.get(null).toString());
					originFaces[i] = largeResourceId;
					largeFaces[i] = resourceId;

				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			((ArrayList) facePages.get(i / 21)).add(originFaces[i]);

		}

	}

	/**
	 * The steps must run in this order: pages need facePages, dots are counted from gridViews, and
	 * setupPager highlights dot 0.
	 */
	private void initViews() {
		dotContainer = (LinearLayout) emojiPanel.findViewById(R.id.emoji_dots);

		facePager = (MyViewPager) emojiPanel.findViewById(R.id.emoji_pager);
		loadEmojis();
		initPages();
		initDots();
		setupPager();
	}

	private void initDots() {
		dotViews = new ArrayList();
		// Adds one 10dp dot per grid page, with 4dp side margins and a 10dp bottom margin.
		for (int i = 0; i < gridViews.size(); i++) {
			ImageView dotView = new ImageView(context);
			dotView.setBackgroundResource(R.drawable.emoji_dot_nor);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = DensityUtil.dpToPx(context, 4f);
			layoutParams.rightMargin = DensityUtil.dpToPx(context, 4f);
			layoutParams.bottomMargin = DensityUtil.dpToPx(context, 10f);
			layoutParams.width = DensityUtil.dpToPx(context, 10f);
			layoutParams.height = DensityUtil.dpToPx(context, 10f);
			dotContainer.addView(dotView, layoutParams);

			dotViews.add(dotView);
		}
	}

	private void initPages() {
		gridViews = new ArrayList();
		faceAdapters = new ArrayList();

		for (int i = 0; i < facePages.size(); i++) {
			View faceView = LayoutInflater.from(context).inflate(
					R.layout.widget_face_pager, null);
			faceGrid = (GridView) faceView
					.findViewById(R.id.faceGridViewGridView);

			// The last page, which holds the empty slots, uses the adapter constructor with the
			// extra 13, 20 arguments.
			if(i == (facePages.size() - 1)){
					faceAdapter = new FaceGridAdapter(context, (List) facePages.get(i), 13, 20);
			}else{
					faceAdapter = new FaceGridAdapter(context, (List) facePages.get(i));
			}
			((Activity)context).runOnUiThread(new FaceAdapterRunnable(this));

			faceAdapters.add(faceAdapter);
			faceGrid.setOnItemClickListener(itemClickListener);
			gridViews.add(faceGrid);
		}
	}

	private void setupPager() {

		facePager.setAdapter(new FacePagerAdapter(gridViews));

		// Resets the page index and dot highlight together, so the indicator matches the first
		// page.
		facePager.setCurrentItem(0);
		currentPage = 0;
		selectDot(0);

		facePager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	/**************** 界面设置 ***************************/
	public void bindViews() {
		// 发表评论模块
		RelativeLayout commentPanel = (RelativeLayout) findViewById(R.id.comment_panel);
		// Every control is looked up inside comment_panel. inputLayout, recordLayout and
		// faceButton below are aliases for the same views, not separate ones.
		sendButton = (ImageButton) commentPanel.findViewById(R.id.sns_send_btn);
		voiceButton = (ImageButton) commentPanel
				.findViewById(R.id.sns_voice_btn);
		inputEdit = (EditText) commentPanel.findViewById(R.id.sns_input_box);
		emojiToggle = (ImageButton) commentPanel
				.findViewById(R.id.sns_emoji_toggle);
		postButton = (Button) commentPanel.findViewById(R.id.sns_post_btn);
		holdToTalkButton = (Button)commentPanel.findViewById(R.id.sns_hold_to_talk_btn);
		voicePanel = (RelativeLayout) commentPanel.findViewById(R.id.sns_recorder_panel);
		facePanel = (LinearLayout) commentPanel.findViewById(R.id.sns_face_panel);
		emojiPanel = (RelativeLayout) commentPanel.findViewById(R.id.emoji_panel);

		actionIcon = (ImageView) commentPanel.findViewById(R.id.sns_action_icon);
		inputLayout = inputEdit;
		recordLayout = holdToTalkButton;
		faceButton = emojiToggle;
	}

	// 更新页码指示点，高亮当前页
	public void selectDot(int which) {
		// Each dot other than the selected one is reset, so only one dot stays highlighted.
		for (int i = 0; i < dotViews.size(); i++) {
			if (which == i) {
				((ImageView) dotViews.get(i))
						.setBackgroundResource(R.drawable.emoji_dot_hl);
			} else {
				((ImageView) dotViews.get(i))
						.setBackgroundResource(R.drawable.emoji_dot_nor);
			}
		}
	}

	public void setCommentSender(BottomPanelCallback commentSender) {
		this.commentSender = commentSender;
	}

	public void bindCommentViews() {
		countdownText = (TextView) findViewById(R.id.sns_countdown);
		voiceIcon = (ImageView) voicePanel.findViewById(R.id.sns_voice_icon);
		tipText = (TextView) findViewById(R.id.sns_tip_label);
		faceRow = (LinearLayout) findViewById(R.id.sns_face);

		voiceRow = (LinearLayout) voicePanel.findViewById(R.id.sns_voice);
		// This lookup, scoped to voicePanel, replaces the one above, so faceCells come from the
		// recorder panel's face row.
		faceRow = (LinearLayout) voicePanel.findViewById(R.id.sns_face);

		faceCells[0] = (ImageView) faceRow.findViewById(R.id.sns_face1);
		faceCells[1] = (ImageView) faceRow.findViewById(R.id.sns_face2);
		faceCells[2] = (ImageView) faceRow.findViewById(R.id.sns_face3);
		faceCells[3] = (ImageView) faceRow.findViewById(R.id.sns_face4);
		faceCells[4] = (ImageView) faceRow.findViewById(R.id.sns_face5);
		faceCells[5] = (ImageView) faceRow.findViewById(R.id.sns_face6);
		faceCells[6] = (ImageView) faceRow.findViewById(R.id.sns_face7);
		faceCells[7] = (ImageView) faceRow.findViewById(R.id.sns_face8);
	}

	public void setListeners() {
		sendButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		emojiToggle.setOnClickListener(this);
		postButton.setOnClickListener(this);
		// The hold button uses a touch listener rather than a click listener, so it can react to
		// both press and release.
		holdToTalkButton.setOnTouchListener(touchListener);
		inputEdit.addTextChangedListener(textWatcher);
		// Clearing the text after the watcher is attached runs the watcher once with the empty
		// input.
		inputEdit.setText("");
	}

	public void disableControls() {
		sendButton.setEnabled(false);
		inputEdit.setEnabled(false);
		emojiToggle.setEnabled(false);
		postButton.setEnabled(false);
		actionIcon.setEnabled(false);

		holdToTalkButton.setEnabled(false);
		// Greys the hold button's text alongside disabling it; enableControls restores it to
		// black.
		holdToTalkButton.setTextColor(getResources().getColor(R.color.defaultGray));
		voiceButton.setEnabled(false);
	}

	public void enableControls() {
		sendButton.setEnabled(true);
		inputEdit.setEnabled(true);
		emojiToggle.setEnabled(true);
		postButton.setEnabled(true);
		actionIcon.setEnabled(true);

		holdToTalkButton.setEnabled(true);
		holdToTalkButton.setTextColor(getResources().getColor(
				R.color.defaultBlack));
		voiceButton.setEnabled(true);
	}

	// 按住说话按钮的触摸处理
	private OnTouchListener touchListener = new HoldToTalkTouchListener(this);

    /**
     * 隐藏录音面板，播放结束提示音，停止录音并重置录音按钮状态
     */
	public void resetState() {
		// Hides the panel, restores the default flags and label, then plays the end cue with
		// stopMode and stops any recorder.
		voicePanel.setVisibility(GONE);
		expanded = false;
		locked = true;
		holdToTalkButton.setText("按住 说话");
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.play(context, R.raw.ay, stopMode);
		}
		if (voiceRecorder != null) {
			voiceRecorder.stop();
		}
	}

	public void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) (context
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showKeyboard() {
		hideEmojiPanel();
		InputMethodManager imm = (InputMethodManager) (context
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// toggleSoftInput flips the keyboard's state, so this shows the keyboard only when it is
		// currently hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}



	/** 打开文字输入：显示面板，输入框获得焦点并弹出键盘 */
	public void showInputPanel() {
		// The panel is made visible before focus is requested, so the input can take focus and the
		// keyboard opens over a shown bar.
		setShowState(true);
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		showKeyboard();
	}

    public void hideEmojiPanel() {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(GONE);
            emojiToggle.setBackgroundResource(R.drawable.mood_face_button);
        }
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sns_emoji_toggle:
			((CellMoodDetial)context).menuPanel.setVisibility(View.GONE);
			// 开启表情窗口
			if(!pagerReady){
				pagerReady = true;
				initViews();
			}
			// The button works as a toggle. Opening the emoji panel hides the keyboard, and
			// closing it brings the keyboard back with focus on the input.
			if (emojiPanel.getVisibility() != View.VISIBLE) {
				emojiPanel.setVisibility(VISIBLE);
				emojiToggle.setBackgroundResource(R.drawable.mood_face_checked_button);
				hideKeyboard();
			} else {
				//如果已经显示，先切换到键盘
				hideEmojiPanel();
				showKeyboard();
				inputEdit.requestFocus();
			}
			break;
		case R.id.sns_post_btn:
			((CellMoodDetial)context).menuPanel.setVisibility(View.GONE);
			((Activity) context).runOnUiThread(new PostCommentRunnable(this));
			break;
		case R.id.sns_send_btn:
			((CellMoodDetial)context).menuPanel.setVisibility(View.GONE);
			// sns_send_btn switches the bar to voice input and hides the keyboard.
			voiceController.switchToVoice();
			hideKeyboard();
			inputMode = MODE_VOICE;
			break;
		case R.id.sns_voice_btn:
			((CellMoodDetial)context).menuPanel.setVisibility(View.GONE);
			// sns_voice_btn switches the bar back to text input and opens the keyboard.
			voiceController.switchToText();
			inputMode = MODE_TEXT;
			showKeyboard();
			break;

		case R.id.sns_input_box:
			((CellMoodDetial)context).menuPanel.setVisibility(View.GONE);
			hideEmojiPanel();
			break;
		case R.id.sns_voice_panel_toggle:
			((CellMoodDetial)context).menuPanel.setVisibility(View.GONE);
			inputMode = MODE_VOICE;
			break;
		}
	}

	public void setDisabled(PanelDisabledListener disabled) {
		lockCallback = disabled;
	}

	private PanelDisabledListener lockCallback;

	/**
	 * Only changes GONE to VISIBLE or VISIBLE to GONE; a view that is INVISIBLE is left as it is
	 * in both cases.
	 */
	public void setShowState(boolean showState) {
		if (showState) {
			if (getVisibility() == View.GONE) {
				setVisibility(View.VISIBLE);
			}
		} else {
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
			}
		}
	}



}
