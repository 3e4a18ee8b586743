/*
 * Runs the feedback conversation screen: it shows stored feedback records as a message list and
 * lets the user send text, hold-to-record voice clips, a location or pictures through
 * FeedbackManager, and play received voice clips. Records come from DbFacade. bindMessages
 * rebuilds the shared messages list from them, and refreshList or refreshMessages pushes that list
 * to the adapter. Each send path clears one of the volatile sync flags while it rebuilds the list,
 * and onSendStatus waits until all four flags are true before changing a message's state. Voice
 * playback state is shared through currentMessage and playing. onCreate wires views, the parser,
 * stored records and listeners in a fixed order, and cleanUp undoes the registrations.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.biz.appupdate.ContactInfo;
import com.uu.uunavi.biz.appupdate.ContactListener;
import com.uu.uunavi.biz.appupdate.ContactListenerRegistry;
import com.uu.uunavi.biz.appupdate.ContactManager;
import com.uu.uunavi.biz.feedback.AudioPlayer;
import com.uu.uunavi.biz.feedback.AudioRecorder;
import com.uu.uunavi.biz.feedback.DbFacade;
import com.uu.uunavi.biz.feedback.FeedbackManager;
import com.uu.uunavi.biz.feedback.VibratorHelper;
import com.uu.uunavi.biz.feedback.VoiceStoreHelper;
import com.uu.uunavi.biz.search.model.FeedbackMessage;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.ui.adapter.MultiTypeListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.FeedbackPictureItem;
import com.uu.uunavi.ui.viewmodel.ItemJsonParser;
import com.uu.uunavi.ui.widget.CallNumberDialog;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 意见反馈主界面
 */
public class FeedbackActivity extends BaseActivity {

	// 输入框
	private EditText inputEditText = null;
	// 发送按钮
	private Button sendButton = null;
	// 意见反馈会话内容列表
	private ListView messageList = null;
	// 会话内容列表适配器
	private MultiTypeListAdapter adapter;
	// +功能按钮，切换至更多功能
	private ImageButton moreFunctionButton = null;
	// 切换至键盘按钮
	private ImageButton keyboardButton = null;
	// 切换至语音输入按钮
	private ImageButton voiceButton = null;
	// 底部功能栏
	private RelativeLayout bottomSubLayout = null;
	// 语音输入时按住说话按钮
	private Button pushToSpeakButton = null;
	// 功能按钮区
	private LinearLayout functionLayout = null;
	// 语音录音时显示区域
	private RelativeLayout recordingAreaLayout = null;
	// 语音短按时提示区域
	private TextView recordShortText = null;
	// 语音录音时剩余时间区域
	private LinearLayout restTimeLayout = null;
	// 语音录音时剩余时间文字
	private TextView restTimeText = null;
	// 语音录音时图片，分为录音与删除录音两种图片
	private ImageView recordingPicture = null;
	// 语音录音时声音强度区域
	private LinearLayout voiceIntensionLayout = null;
	// 语音录音时声音强度图像
	private ImageView[] voiceIntensionViews = new ImageView[8];
	// 语音录音时提示文字，分为向上滑动取消发送与松开手指取消发送两种提示
	private TextView recordingHintText = null;
	// 粘贴功能PopupWindow
	private PopupWindow pastePopup = null;
	// 隐藏粘贴功能PopupWindow的进程
	private Thread pasteHideThread = null;
	// 加载历史消息的页眉
	private View listHeader = null;
	// 最后一个可见列表行的索引
	private int visibleCount;
	
	/**
	 * Set true by the send button before sendText runs and cleared on both success and failure, so
	 * a second tap while a send is in progress is ignored; saveRecord also clears it on failure.
	 */
	public boolean sending = false; // 是否正在发送数据
	/**
	 * The same list object is handed to MultiTypeListAdapter in refreshList, so every clear or
	 * rebuild here changes what the adapter shows once notifyDataSetChanged is called; its order
	 * is the reverse of what DbFacade returns.
	 */
	private volatile ArrayList<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();// 当前消息列表
	
	// 清除记录按钮
	private TextView clearButton;
	/**
	 * Holds the camera output path written by takePhoto and read by onPhotoTaken; onPictureChosen
	 * overwrites it with the path returned by the album screen.
	 */
	private String pendingPicturePath;
	/**
	 * Starts as an empty message whose id may be null, and becomes the voice message last clicked;
	 * it is used to find and reset the playing item when playback stops.
	 */
	private FeedbackMessage currentMessage = new FeedbackMessage(); // 当前项的消息实体
	
	/**
	 * A new recorder is created for every press in startRecording, and finishRecording stops it to
	 * obtain the duration.
	 */
	private AudioRecorder audioRecorder;
	private String recordPath; // 录音后的文件路径
	private AudioPlayer audioPlayer;
	/**
	 * bindMessages calls into this parser, so onCreate must create it before the first
	 * bindMessages call.
	 */
	private ItemJsonParser itemParser;

	/**
	 * True while a list voice message is playing; onPause, startRecording, onPlaybackFinished and
	 * the voice click branch all reset it together with the item's isPlaying flag.
	 */
	private boolean playing = false; // 是否正在播放录音，针对单条录音
	public ClipboardManager clipboardManager; // 剪切板
	/**
	 * Stays null until loadHotline finds a non-empty hotline; callHotline does nothing while it is
	 * null or blank.
	 */
	private String hotlineNumber = null; // 当前热线电话
	/**
	 * Reset to true on every ACTION_DOWN; it is cleared by dragging above the button, by a
	 * recording that never started timing, or by an active phone call, and finishRecording then
	 * cancels instead of sending.
	 */
	public boolean sendOnRelease = true; // 是否在松手时发送

	/**
	 * restoreInputMode treats every stored value other than inputModeVoice as keyboard mode.
	 */
	private final int inputModeText = 1;
	private final int inputModeVoice = 2;

	/**
	 * The four sync flags are cleared around each list rebuild after a send and set again
	 * afterwards; onSendStatus polls them every 200 ms and applies state changes only when all are
	 * true.
	 */
	private volatile boolean recordSynced = true; // 语音是否同步结束
	private volatile boolean locationSynced = true; // 定位是否同步结束
	private volatile boolean listSynced = true; // 列表是否同步结束
	private volatile boolean textSynced = true; // 发送文字时是否同步失败
	/**
	 * Blocks re-entry into onMessageClick while a click is being handled; it is set back to false
	 * at the end of that method.
	 */
	private boolean handlingClick = false; // 是否正在处理列表中的元素点击事件
	public boolean recordStarted = false; // 是否开始录音计时
	public boolean halfTipShown = false; // 是否提示过到达一半时间
	public boolean fullTipShown = false; // 是否提示过到达全部时间
	/**
	 * These ids are passed to AudioPlayer with each clip; audioPlayerListener reacts only to
	 * completions tagged messagePlaybackId, and finishRecording stops playback only when the
	 * current id is recordPlaybackId.
	 */
	private int recordPlaybackId = 1; // 录制的语音播放时的ID
	private int messagePlaybackId = 2; // 列表中消息播放时的ID
	private int cancelSendStream = 3; // 侧滑取消发送时播放的流ID
	private int sendSuccessStream = 4; // 发送成功时过来发送声音的流ID
	private int stopStream = 5; // 切换播放音频流的声音
	/**
	 * Static, so it is shared by every instance; it holds the time in milliseconds of the last
	 * message considered by applyTimeLabel and is reset to 0 in bindMessages, clearMessages and
	 * cleanUp.
	 */
	private static double lastTimestamp = 0.0;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms.
	 */
	private final int oneDayMillis = 1000 * 60 * 60 * 24;
	/**
	 * 1000 * 60 * 5 = 300,000 ms, the gap applyTimeLabel requires before it shows a new time
	 * label.
	 */
	private final int fiveMinutesMillis = 1000 * 60 * 5;
	public int inputMode = inputModeText; // 当前输入模式，默认为键盘输入

	/**
	 * 录音时间过短
	 */
	public void onRecordTooShort() {
		// Replaces the recording overlay with the short-recording notice and disables the speak
		// button, so a new press cannot start while the notice is up.
		recordingAreaLayout.setVisibility(View.GONE);
		recordShortText.setVisibility(View.VISIBLE);
		restTimeLayout.setVisibility(View.INVISIBLE);
		recordingPicture.setImageResource(R.drawable.feedback_recoding_time_short);
		voiceIntensionLayout.setVisibility(View.INVISIBLE);
		recordingHintText.setText(getString(R.string.short_time_cancel_send));
		pushToSpeakButton.setText(getString(R.string.press_to_speak));
		pushToSpeakButton.setEnabled(false);
		recordingHintText.setTextColor(getResources().getColor(R.color.black_text_color));
		// A background thread waits one second and then posts to the UI thread; it re-enables the
		// button and clears its pressed state left over from the touch.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1 * 1000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							recordShortText.setVisibility(View.GONE);
							pushToSpeakButton.setEnabled(true);
							pushToSpeakButton.setPressed(false);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 语音录音取消发送
	 */
	public void onRecordCanceled() {
		// Only hides the overlay and resets the button text; the recorded file stays on disk and
		// nothing is submitted.
		recordingAreaLayout.setVisibility(View.GONE);
		pushToSpeakButton.setText(getString(R.string.press_to_speak));
		playCancelSound();
	}

	/**
	 * 显示录音界面
	 */
	public void showRecordingView() {
		// Resets the overlay to its starting state on every new recording, because a previous drag
		// or short press may have left the delete image, the hidden volume bars or the highlighted
		// hint colour.
		recordingAreaLayout.setVisibility(View.VISIBLE);
		// This is the starting value; the recorder's volume callback overwrites it while
		// recording.
		restTimeText.setText("\u5269\u4f59\u65f6\u95f4\uff1a60''");
		restTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
		restTimeLayout.setVisibility(View.VISIBLE);
		recordingPicture.setImageResource(R.drawable.feedback_recoding);
		voiceIntensionLayout.setVisibility(View.VISIBLE);
		recordingHintText.setText(getString(R.string.up_cancel_send));
		recordingHintText.setTextColor(getResources().getColor(R.color.black_text_color));
		pushToSpeakButton.setText(getString(R.string.slip_finish));
	}

	/**
	 * 在onCreate方法中完成Activity创建时所需的各项工作
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the views must exist before restoreInputMode toggles them, itemParser
		// must exist before bindMessages, and refreshList creates the adapter that later
		// refreshMessages calls rely on; startSync registers the feedback listener last.
		super.onCreate(savedInstanceState);
		// Set back to false in cleanUp.
		AppState.feedbackShowing = true;
		setContentView(R.layout.feedback_layout);
		initViews();
		itemParser = new ItemJsonParser();
		initAudioPlayer();
		restoreInputMode();
		loadHotline();
		messages.clear();
		bindMessages(DbFacade.getRecords());
		ContactListenerRegistry.getInstance().addListener(contactListener);
		refreshList();
		startSync();
	}

	@Override
	public void onResume() {
		// Rebuilds only when AppState reports new feedback, loading the current count plus the new
		// count. For example, 20 messages shown and 3 new gives queryRange(0, 23). isAtBottom is
		// measured before the rebuild, so the list scrolls down only if the user was already at
		// the end.
		super.onResume();
		if (AppState.feedbackUpdated) {
			boolean atBottom = isAtBottom();
			List<PlaceRecord> records = DbFacade.queryRange(0, messages.size() + AppState.newFeedbackCount);
			bindMessages(records);
			refreshMessages(atBottom);
		}
		// Cleared even when nothing was reloaded, so the same update is never applied twice.
		AppState.feedbackUpdated = false;
		// When the navigation session flag is set, the POI held in SearchCache is sent as a
		// location message, and the flag is cleared so that it is sent only once.
		if ( NaviSession.getInstance().isNaviActive() ) {
			sendLocation();
			NaviSession.getInstance().setNaviActive(false);
		}
	}

	@Override
	protected void onPause() {
		// Stops any voice message that is playing and clears the item's isPlaying flag, so that
		// the list does not show a playing clip after the screen returns.
		super.onPause();
		// 停止当前播放中的语音播报
		if (currentMessage != null && playing) {
			audioPlayer.stop();
			// Looks the message up by id because the list may have been rebuilt with new objects
			// since playback started; index stays -1 when it is no longer in the list.
			int index = -1;
			for (int i = 0; i < messages.size(); i++) {
				if (currentMessage.id.equals(messages.get(i).id)) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				FeedbackMessage m = messages.get(index);
				if (m != null && m.isPlaying) {
					m.isPlaying = false;
					refreshMessages(false);
				}
			}
			playing = false;
		}
		FeedbackManager.getInstance().clearCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cleanUp runs after super.onDestroy and unregisters listeners that would otherwise keep
		// calling into this activity.
		cleanUp();
	}

	/**
	 * 取得当前可见的列表迷你元素中的最后一项
	 */
	public int getLastVisiblePosition() {
		return messageList.getLastVisiblePosition();
	}

	/**
	 * 完成界面元素的初始化
	 */
	private void initViews() {
		// Looks up every widget and attaches the listeners; onCreate calls it right after
		// setContentView, because each lookup needs the inflated layout.
		recordShortText = (TextView) findViewById(R.id.record_short_text);
		recordingAreaLayout = (RelativeLayout) findViewById(R.id.recordingAreaLayout);
		restTimeLayout = (LinearLayout) recordingAreaLayout.findViewById(R.id.feedback_recoding_resttime_layout);
		restTimeText = (TextView) restTimeLayout.findViewById(R.id.feedback_recoding_resttime);
		recordingPicture = (ImageView) recordingAreaLayout.findViewById(R.id.feedback_recoding_picture);
		voiceIntensionLayout = (LinearLayout) recordingAreaLayout.findViewById(R.id.feedback_voice_intension_layout);
		// The eight bars are indexed 0–7; the volume callback in startRecording shows bars 0
		// through the reported volume.
		voiceIntensionViews[0] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension1);
		voiceIntensionViews[1] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension2);
		voiceIntensionViews[2] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension3);
		voiceIntensionViews[3] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension4);
		voiceIntensionViews[4] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension5);
		voiceIntensionViews[5] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension6);
		voiceIntensionViews[6] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension7);
		voiceIntensionViews[7] = (ImageView) voiceIntensionLayout.findViewById(R.id.feedback_voice_intension8);
		recordingHintText = (TextView) recordingAreaLayout.findViewById(R.id.feedback_recoding_texthint);

		moreFunctionButton = (ImageButton) findViewById(R.id.more_function_button);
		keyboardButton = (ImageButton) findViewById(R.id.switch_to_keyboard_button);
		voiceButton = (ImageButton) findViewById(R.id.switch_to_voice_button);
		ImageButton callButton = (ImageButton) findViewById(R.id.switch_to_call_button);
		pushToSpeakButton = (Button) findViewById(R.id.push_to_speek);
		bottomSubLayout = (RelativeLayout) findViewById(R.id.feedback_bottom_sub);
		functionLayout = (LinearLayout) findViewById(R.id.feedback_bottom_send_function);
		ImageButton locationButton = (ImageButton) functionLayout.findViewById(R.id.send_location_button);
		ImageButton albumButton = (ImageButton) functionLayout.findViewById(R.id.send_album_button);

		moreFunctionButton.setOnClickListener(toggleFunctionClickListener);
		keyboardButton.setOnClickListener(keyboardClickListener);
		voiceButton.setOnClickListener(voiceClickListener);
		callButton.setOnClickListener(callClickListener);
		pushToSpeakButton.setOnTouchListener(voiceTouchListener);

		locationButton.setOnClickListener(locationClickListener);
		albumButton.setOnClickListener(albumClickListener);

		inputEditText = (EditText) findViewById(R.id.feedback_content);
		inputEditText.setOnClickListener(inputClickListener);
		inputEditText.setOnFocusChangeListener(focusChangeListener);
		inputEditText.setOnLongClickListener(longClickListener);
		inputEditText.addTextChangedListener(textWatcher);

		sendButton = (Button) findViewById(R.id.submit_btn);
		sendButton.setOnClickListener(sendClickListener);
		// The send button starts disabled and is enabled only when textWatcher sees non-blank
		// text.
		sendButton.setEnabled(false);
		sendButton.setBackgroundResource(R.drawable.push_sendbutton_bg);

		messageList = (ListView) findViewById(R.id.feedback_list);
		// Drawing and scrolling caches are turned off for the message list.
		messageList.setDrawingCacheEnabled(false);
		messageList.setScrollingCacheEnabled(false);
		messageList.setOnItemClickListener(itemClickListener);
		messageList.setOnItemLongClickListener(itemLongClickListener);
		messageList.setOnScrollListener(scrollListener);
		
		// 加载历史消息的页眉
		listHeader = LayoutInflater.from(this).inflate(R.layout.feedback_listview_header, null);
		listHeader.setVisibility(View.GONE);
		messageList.addHeaderView(listHeader, null, false);

		// 标题及标题操作按钮
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.feedbackTitleLayout);
		ImageButton backButton = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.common_title_name);
		titleText.setText(getResources().getString(R.string.feedback));
		clearButton = (TextView) titleLayout.findViewById(R.id.common_title_right_textview);
		clearButton.setText("\u6e05\u7a7a");
		clearButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(backClickListener);
		clearButton.setOnClickListener(clearClickListener);
	}

	/**
	 * 将输入模式切换到语音
	 */
	public void showVoiceInput() {
		// Shows the hold-to-speak button in place of the text bar and swaps the voice icon for the
		// keyboard icon.
		bottomSubLayout.setVisibility(View.GONE);
		pushToSpeakButton.setVisibility(View.VISIBLE);
		voiceButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 将输入模式切换到键盘
	 */
	public void showTextInput() {
		// Makes the opposite change to showVoiceInput; restoreInputMode uses it for every stored
		// mode other than voice.
		bottomSubLayout.setVisibility(View.VISIBLE);
		pushToSpeakButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		keyboardButton.setVisibility(View.GONE);
	}

	/**
	 * 显示键盘输入栏
	 */
	public void showKeyboardInput() {
		// Makes the same visibility changes as showTextInput; switchToKeyboard calls this one.
		bottomSubLayout.setVisibility(View.VISIBLE);
		pushToSpeakButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		keyboardButton.setVisibility(View.GONE);
	}
	
	/**
	 * 重新绘制列表
	 */
	public void refreshList() {
		// Creates a new adapter over the shared list, which drops the current scroll position, and
		// then jumps to the position equal to the message count. With the header at 0, 10 messages
		// sit at positions 1–10, so setSelection(10) shows the last one. The literal string is
		// interned, so all blocks that lock on "activity_lock" share one monitor.
		synchronized ("activity_lock") {
			adapter = new MultiTypeListAdapter(this, getMessages());
			messageList.setAdapter(adapter);
			
			// 最后一个可见列表元素的索引
			visibleCount = getMessageCount();
			messageList.setSelection(visibleCount);
			updateClearButton();
		}
	}

	/**
	 * 根据是否有消息设置清空按钮的状态
	 */
	private void updateClearButton() {
		// visibleCount is the message count recorded by the last refresh; the clear button is
		// enabled only when that count is above 0.
		if (visibleCount > 0) {
			clearButton.setEnabled(true);
			clearButton.setTextColor(getResources().getColor(R.color.theme_color));
		} else {
			clearButton.setEnabled(false);
			clearButton.setTextColor(getResources().getColor(R.color.hint_color));
		}
	}

	/**
	 * 重新根据列表绘制内容重新绘制列表界面元素
	 * 
	 * @param isDown
	 *            是否滑动到底部
	 */
	public void refreshMessages(boolean isDown) {
		// With isDown the list jumps to count + 1, past the last message position, because the
		// header occupies position 0. Otherwise the first visible position and its pixel offset
		// are reapplied after the data change, so the rows on screen stay where they were.
		synchronized ("activity_lock") {
			// 首先定位到第一个可见的列表消息元素
			int firstVisible = messageList.getFirstVisiblePosition();
			// 向列表添加内容
			adapter.notifyDataSetChanged();
			// 发送语音时，自动滑动到底部
			if (isDown) {
				messageList.setSelection(getMessageCount() + 1);
			}
			// 发送文字时，重新定位列表位置，使用户感觉不到列表在刷新
			else {
				if (messageList.getChildCount() != 0) {
					int topHeight = messageList.getChildAt(0).getTop();
					messageList.setSelectionFromTop(firstVisible, topHeight);
				}
			}
			// 最后一个可见列表元素的索引
			visibleCount = getMessageCount();
			updateClearButton();
		}
	}
	
	/**
	 * 重新根据一次性获取的新数据绘制列表内容
	 */
	private void refreshAfterLoadMore() {
		// Must be called after loadRange has rebuilt messages while visibleCount still holds the
		// old size. step adds the number of rows inserted above. For example, with 16 messages
		// shown, 16 older ones loaded and position 0 on top, currentSize is 32, so step = 0 + 32 -
		// 16 = 16 and the row that was on top stays on top.
		synchronized ("activity_lock") {
			// 首先定位到第一个可见的列表消息元素
			int currentFirstVisible = messageList.getFirstVisiblePosition();
			// 当前数据的长度
			int currentSize = getMessageCount();
			// 向列表添加内容
			adapter.notifyDataSetChanged();
			
			if (messageList.getChildCount() != 0) {
				int topHeight = messageList.getChildAt(0).getTop();
				int step = currentFirstVisible + currentSize - visibleCount;
				messageList.setSelectionFromTop(step, topHeight);
			}
			// 最后一个可见列表元素的索引
			visibleCount = getMessageCount();
			updateClearButton();
		}
	}
	
	/**
	 * 重新绘制列表界面元素，并修改語音数据块的当前状态
	 * 
	 * @param id
	 *            当前的语音数据ID
	 * @param state
	 *            当前的状态
	 */
	public void onSendStatus(final String id, final int state) {
		// Blocks the calling thread in 200 ms sleeps until no send path is rebuilding the list;
		// the state change is applied only after that, on the UI thread.
		while (!recordSynced || !locationSynced || !listSynced || !textSynced) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < messages.size(); i++) {
					FeedbackMessage message = messages.get(i);
					if (message.id.equals(id)) {
						// The success sound plays only for voice messages (type 3) reaching
						// statusSuccess, and only when no list clip is playing, so it does not cut
						// off a message the user is listening to.
						if (3 == message.type && AppState.statusSuccess == state && audioPlayer != null && !playing) {
							audioPlayer.stop();
							audioPlayer.playRaw(FeedbackActivity.this, R.raw.sendsuccee, sendSuccessStream);
						}
						// As in bindMessages, the record's latitude value is multiplied by 1000
						// and used as the message time in milliseconds for the time label.
						PlaceRecord record = DbFacade.findByName(id);
						long timestamp = (long) (record.getLatitude() * 1000);
						message.state = state;
						// The label is recomputed because a message becomes eligible for a time
						// label only once its state is success or received.
						applyTimeLabel(message, timestamp);
						refreshMessages(false);
						break;
					}
				}
			}
		});
	}

	/**
	 * 提交录制的语音
	 * 
	 * @param duration
	 *            语音的播放时长
	 */
	public void saveRecord(long duration) {
		// An empty or null recordPath means no recording was prepared, and nothing is submitted.
		if (recordPath != null && !"".equals(recordPath)) {
			File recordFile = new File(recordPath);

			// Duration is converted from milliseconds to whole seconds by integer division; for
			// example, 4,750 ms is sent as 4. On success the list reloads one more row than it
			// shows and scrolls to the bottom, with recordSynced cleared meanwhile so onSendStatus
			// waits.
			if (FeedbackManager.getInstance().submitAudio(recordFile, (int) (duration / 1000)).index == AppState.resultSuccess) {
				recordSynced = false;
				bindMessages(DbFacade.queryRange(0, messages.size() + 1));
				refreshMessages(true);
				recordSynced = true;
			} else {
				sending = false;
				ToastUtils.showResource(this, R.string.feedback_failed);
			}
		}
	}

	/**
	 * 将输入模式切换到键盘
	 */
	public void switchToKeyboard() {
		// Has an effect only in voice mode; in keyboard mode the bottom bar is left as it is.
		if (inputModeVoice == inputMode) {
			inputMode = inputModeText;
			showKeyboardInput();
		}
	}

	/**
	 * 拨打热线电话
	 */
	public void callHotline() {
		if (ValueUtil.isNotBlank(hotlineNumber)) {
			// Splitting on ';' turns a value such as "a;b" into two entries, which opens the
			// selection dialog; a value without ';' gives one entry and is dialed whole.
			String[] args = hotlineNumber.split(";");
			final List<String> numbers = new ArrayList<String>();
			for (String item : args) {
				numbers.add(item);
			}

			// The hotline value may hold several numbers separated by semicolons. A single number
			// is dialed directly. Otherwise the number chosen in the dialog is dialed.
			if (numbers.size() == 1) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + hotlineNumber));
				FeedbackActivity.this.startActivity(intent);
			} else {
				CallNumberDialog dialog = new CallNumberDialog(FeedbackActivity.this, numbers, new CallNumberDialog.NumberSelectListener() {
					@Override
					public void onNumberSelected(int index) {
						// A selection outside the list is ignored.
						if (index >= 0 && index < numbers.size()) {
							Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + numbers.get(index)));
							FeedbackActivity.this.startActivity(intent);
						}
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * 完成语音录制结束后的功能处理
	 */
	public void finishRecording() {
		// Stops playback of the user's own recording only when that stream is the one playing; a
		// list message stream is left alone.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			if (recordPlaybackId == audioPlayer.getCurrentId()) {
				audioPlayer.stop();
			}
		}
		// 根据手指滑动确定是否完毕取消发送
		if (!recordStarted) {
			sendOnRelease = false;
		}
		recordStarted = false;
		// A ringing or off-hook call also turns the release into a cancel.
		if (isInCall()) {
			sendOnRelease = false;
		}
		// 取得当前录音时长
		long duration = audioRecorder.stop();
		// 正常结束录音
		if (sendOnRelease) {
			// 语音长度小于1s的情况
			if (duration < 1000) {
				onRecordTooShort();
			}
			// 大于1s语音长度时
			else {
				onRecordFinished(duration);
			}
		}
		// 取消发送
		else {
			onRecordCanceled();
		}
	}

	/**
	 * 判断手机当前是否处于通话中
	 */
	public boolean isInCall() {
		// Any call state other than CALL_STATE_IDLE, that is ringing or off-hook, counts as in a
		// call.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int state = manager.getCallState();
		return TelephonyManager.CALL_STATE_IDLE != state;
	}

	/**
	 * 播放取消发送的提示语音
	 */
	public void playCancelSound() {
		// The current clip is stopped first, so the cancel sound is not mixed with another sound.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.playRaw(this, R.raw.cancelsend, cancelSendStream);
		}
	}

	/**
	 * 发送文字数据至服务器
	 * 
	 * @param content
	 */
	public void sendText(String content) {
		// Called from the send button on the UI thread; the list rebuild is still posted with
		// runOnUiThread, and textSynced is cleared around it so onSendStatus waits. The rebuild
		// loads one row more than is shown, so that the new message appears.
		if (FeedbackManager.getInstance().submitText(content).index == AppState.resultSuccess) {
			sending = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					textSynced = false;
					List<PlaceRecord> records = DbFacade.queryRange(0, messages.size() + 1);
					bindMessages(records);
					refreshMessages(true);
					inputEditText.setText("");
					textSynced = true;
				}
			});
		} else {
			sending = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showResource(FeedbackActivity.this, R.string.feedback_failed);
				}
			});
		}
	}

	/**
	 * 清除现有会话消息列表
	 */
	public void clearMessages() {
		// Resetting the static timestamp means that the first message bound afterwards gets a time
		// label again.
		lastTimestamp = 0.0;
		messages.clear();
		VoiceStoreHelper.hasStorageDirs();
	}


	/**
	 * 处理从相册选择的图片，跳转至图片备注界面
	 */
	public void onPictureChosen(Intent data) {
		// The extension check matches the given suffixes anywhere in the path, in lower or upper
		// case. After the file scheme is stripped, the file must exist before the remark screen
		// opens with comeFlag 1 and request code 1004. Any exception, including null data or
		// extras, is caught and printed.
		try {
			Bundle bundle = data.getExtras();
			pendingPicturePath = bundle.getString("picturepath");
			if (null != pendingPicturePath && !"".equals(pendingPicturePath)) {
				if (pendingPicturePath.contains(".jpg") || pendingPicturePath.contains(".png") || pendingPicturePath.contains(".jpeg")
						|| pendingPicturePath.contains(".PNG") || pendingPicturePath.contains(".JPG") || pendingPicturePath.contains(".JPEG")) {
					String tempPhotoPath = FileUtils.stripFileScheme(pendingPicturePath);
					if (FileUtils.fileExists(tempPhotoPath)) {
						Intent intent2 = new Intent();
						intent2.setClass(this, FeedbackPictureRemarkActivity.class);
						intent2.putExtra("tempPhotoPath", tempPhotoPath);
						intent2.putExtra("comeFlag", 1);
						startActivityForResult(intent2, 1004);
					} else {
						ToastUtils.showMessage(this, getResources().getString(R.string.photo_not_exsit));
					}
				} else {
					ToastUtils.showMessage(this, getResources().getString(R.string.chooseJPGorPNG));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理拍摄的照片，跳转至图片备注界面
	 */
	public void onPhotoTaken() {
		// The path comes from takePhoto, which always ends it in ".jpg", so the check passes for
		// camera shots; the remark screen gets comeFlag 2 to tell this source from the album.
		if (null != pendingPicturePath && !"".equals(pendingPicturePath)) {
			if (pendingPicturePath.contains(".jpg") || pendingPicturePath.contains(".png") || pendingPicturePath.contains(".PNG")
					|| pendingPicturePath.contains(".JPG")) {
				Intent intent2 = new Intent();
				intent2.setClass(this, FeedbackPictureRemarkActivity.class);
				intent2.putExtra("tempPhotoPath", pendingPicturePath);
				intent2.putExtra("comeFlag", 2);
				startActivityForResult(intent2, 1004);
			} else {
				ToastUtils.showMessage(this, getResources().getString(R.string.chooseJPGorPNG));
			}
		}
	}

	/**
	 * 发送地理位置信息
	 */
	public void sendLocation() {
		// Does nothing when SearchCache holds no POI; a null snippet or title is sent as an empty
		// string.
		String desc;
		String title;
		PoiItem poi = SearchCache.PoiHolder.getPoi();
		if (poi == null) {
			return;
		}
		LatLonPoint location = poi.getLatLonPoint();
		if (poi.getSnippet() == null) {
			desc = "";
		} else {
			desc = poi.getSnippet();
		}

		if (poi.getTitle() == null) {
			title = "";
		} else {
			title = poi.getTitle();
		}
		// submitPoi takes longitude before latitude. On success the list is rebuilt with one extra
		// row while locationSynced is false, and refreshList then makes a new adapter and jumps to
		// the last message.
		if (FeedbackManager.getInstance().submitPoi(location.getLongitude(), location.getLatitude(), desc, title).index == AppState.resultSuccess) {
			locationSynced = false;
			List<PlaceRecord> records = DbFacade.queryRange(0, messages.size() + 1);
			bindMessages(records);
			refreshList();
			locationSynced = true;
		}
	}

	/**
	 * 图片发送并写入本地文件后的处理
	 */
	public void onPictureSent() {
		// Runs when the remark screen returns OK for request 1004; it grows the list by one row
		// and rebuilds the adapter, with listSynced cleared so onSendStatus waits.
		listSynced = false;
		List<PlaceRecord> records = DbFacade.queryRange(0, messages.size() + 1);
		bindMessages(records);
		refreshList();
		listSynced = true;
	}

	/**
	 * 选择照片，是拍照还是上传本地照片
	 */
	public void showPictureChoice() {
		// Both dialogs use the DeleteDialog style.
		new PictureChoiceDialog(this, R.style.DeleteDialog).show();
	}

	/**
	 * 选择清空记录
	 */
	public void showClearConfirm() {
		new ClearConfirmDialog(this, R.style.DeleteDialog).show();
	}

	/**
	 * 返回现有记录条数
	 */
	public int getRecordCount() {
		// Total stored records; the scroll listener compares it with the number of loaded messages
		// to decide whether older ones remain.
		return DbFacade.count();
	}

	public boolean deleteAllRecords() {
		return DbFacade.isReady();
	}

	/**
	 * 设置为键盘输入模式，区分于语音
	 */
	public void setTextInputMode() {
		inputMode = inputModeText;
	}

	/**
	 * 设置为语音输入模式
	 */
	public void setVoiceInputMode() {
		inputMode = inputModeVoice;
	}

	/**
	 * 恢复上次保存的输入模式
	 */
	public void restoreInputMode() {
		// Reads the mode saved by cleanUp and shows the matching bottom bar; this needs initViews
		// to have run first.
		inputMode = VoiceStoreHelper.getInputMode();
		if (inputMode == inputModeVoice) {
			showVoiceInput();
		} else {
			showTextInput();
		}
	}

	/**
	 * 判断列表当前停留位置是否在最下端
	 */
	private boolean isAtBottom() {
		// Position 0 is the header, so the last message is at position size. For example, with 12
		// messages, a last visible position of 12 counts as bottom and 10 does not; an empty list
		// or a last visible position of 0 also counts as bottom.
		int size = messages.size();
		int lastVisiblePosition = getLastVisiblePosition();
		boolean isAtBottom = false;
		if (lastVisiblePosition == 0 || size == 0 || size == lastVisiblePosition) {
			isAtBottom = true;
		}
		return isAtBottom;
	}

	/**
	 * 退出意见反馈界面时的一些操作
	 */
	public void cleanUp() {
		// Removes both listeners, releases the player so no clip can play afterwards, saves the
		// input mode for restoreInputMode and resets the shared static timestamp.
		FeedbackManager.getInstance().removeListener(feedbackListener);
		ContactListenerRegistry.getInstance().removeListener(contactListener);
		AppState.feedbackShowing = false;
		audioPlayer.release();
		FeedbackPictureItem.clearImageCache();
		messages.clear();
		VoiceStoreHelper.setInputMode(inputMode);
		lastTimestamp = 0.0;
	}

	/**
	 * 播放语音相关的初始化过程
	 */
	public void initAudioPlayer() {
		// The completion listener must be set here, since it drives the playing flags and the stop
		// sound.
		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(audioPlayerListener);
	}

	/**
	 * 只返回当前列表的所有长度
	 */
	public int getMessageCount() {
		// Counts only the loaded messages, not all stored records; getRecordCount returns the
		// stored total.
		return messages.size();
	}

	/**
	 * 调用系统相机，拍摄、截取照片并返回整合后续操作的地址
	 */
	public void takePhoto() {
		try {
			// If the directory path exists as a plain file, it is deleted and recreated as a
			// directory.
			File file = PathUtil.ensureDirectory(PathUtil.getCameraPictureDir());
			// With this pattern, HH is the 24-hour clock and SSS is milliseconds; an existing file
			// with the same name is deleted first.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
			// The pattern yields a 17-digit timestamp name followed by ".jpg", which
			// onPhotoTaken's extension check accepts.
			pendingPicturePath = file.getAbsolutePath() + "/" + dateFormat.format(new Date()) + ".jpg";
			file = new File(pendingPicturePath);
			if (file.isFile()) {
				file.delete();
			}
			// EXTRA_OUTPUT asks the camera app to write the full image to this file; the result
			// comes back as request code 1001 and is handled by onPhotoTaken.
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
			startActivityForResult(intent, 1001);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用本地相册，选择用户照片并返回地址
	 */
	public void pickFromAlbum() {
		try {
			Intent intent = new Intent();
			intent.setClass(this, AddPhotoActivity.class);
			// The album screen returns through request code 1002, and onPictureChosen reads its
			// "picturepath" extra.
			startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 语音播放完毕后，重新绘制列表界面元素
	 */
	private void onPlaybackFinished() {
		// The completion callback is posted to the UI thread because it changes list items and
		// refreshes the adapter.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (currentMessage != null && playing) {
					int index = -1;
					for (int i = 0; i < messages.size(); i++) {
						if (currentMessage.id.equals(messages.get(i).id)) {
							index = i;
							break;
						}
					}
					if (index > -1) {
						FeedbackMessage m = messages.get(index);
						if (m != null && m.isPlaying) {
							m.isPlaying = false;
							refreshMessages(false);
						}
					}
					playing = false;
				}
			}
		});
	}

	/**
	 * When no contact info exists the old number is kept; otherwise the number is reset to null
	 * and set only from a non-empty hotline. contactListener calls this again once contact data is
	 * ready.
	 */
	private void loadHotline() {
		ContactInfo info = ContactManager.getInstance().getContact();

		if (info != null) {
			hotlineNumber = null;
			if (!TextUtils.isEmpty(info.getHotline())) {
				hotlineNumber = info.getHotline().toString();
			}
		}
	}

	/**
	 * 加载部分历史数据
	 */
	public void loadRange(int limit, int total) {
		// Always reads from offset 0, so limit is added to the current total; for example, 16 more
		// after 20 loaded gives queryRange(0, 36), and bindMessages then rebuilds the whole list.
		int count = limit + total;
		List<PlaceRecord> records = DbFacade.queryRange(0, count);
		bindMessages(records);
	}

	/**
	 * 将数据源绑定到消息列表的数据中
	 * 
	 * @param records
	 */
	public void bindMessages(final List<PlaceRecord> records) {
		// A null list leaves the messages unchanged. Otherwise the list is cleared and the records
		// are walked from last to first, so the last record returned becomes the first message.
		// The level selects the parser method, and a blank parent name skips parsing.
		if (records != null) {
			messages.clear();
			lastTimestamp = 0.0;
			int size = records.size();
			for (int i = size - 1; i >= 0; i--) {
				PlaceRecord record = records.get(i);
				FeedbackMessage message = new FeedbackMessage();

				message.id = record.getName();
				message.isSelf = AppState.senderSelf == record.getCode();

				switch (record.getLevel()) {
				case 1:
					if (ValueUtil.isNotBlank(record.getParentName())) {
						itemParser.parseLocation(record, message);
					}
					break;
				case 2:
					if (ValueUtil.isNotBlank(record.getParentName())) {
						itemParser.parseText(record, message);
					}
					break;
				case 3:
					// Carries the playing flag over to the new object for the clip currently
					// playing, so the playing indicator survives list rebuilds.
					if (null != this.currentMessage && null != this.currentMessage.id
							&& this.currentMessage.id.equals(record.getName())) {
						message.isPlaying = this.currentMessage.isPlaying;
					}
					if (ValueUtil.isNotBlank(record.getParentName())) {
						itemParser.parseAudio(record, message);
					}
					break;
				case 4:
					if (ValueUtil.isNotBlank(record.getParentName())) {
						itemParser.parseImages(record, message);
					}
					break;
				case 5:
					if (ValueUtil.isNotBlank(record.getParentName())) {
						itemParser.parseTextImages(record, message);
					}
					break;
				case 6:
					if (ValueUtil.isNotBlank(record.getParentName())) {
						itemParser.parseAudioImages(record, message);
					}
					break;
				default:
					break;
				}

				// Type comes from the level, read state from isVisible, extra holds isEnabled as
				// "true" or "false", and the send state comes from the record's type.
				message.type = record.getLevel();
				message.isRead = record.isVisible();
				message.extra = String.valueOf(record.isEnabled());
				message.state = record.getType();

				// Each message goes through applyTimeLabel in list order, which works because
				// lastTimestamp was reset at the start of this rebuild.
				long time = (long) (record.getLatitude() * 1000);
				applyTimeLabel(message, time);
				this.messages.add(message);
			}
		}
	}

	/**
	 * 点击列表元素，查看数据内容
	 */
	public void onMessageClick(int position) {
		if (handlingClick) {
			return;
		}

		handlingClick = true;
		// Subtracts 1 because the list header sits at position 0.
		FeedbackMessage message = messages.get(position - 1);
		switch (message.type) {
		case 1:
			Intent locationIntent = new Intent();
			LatLonPoint location = GeoUtils.toLatLonPoint(new GeoPoint((int) (message.latitude), (int) (message.longitude)));
			PoiItem item = new PoiItem("", location, message.name, message.address);
			PoiSelection selection = new PoiSelection();
			selection.setPoiItem(item);
			SearchCache.SelectedPoiHolder.setSelectedPoi(selection);
			locationIntent.setClass(this, FeedbackShowLocationActivity.class);
			startActivity(locationIntent);
			break;
		// For a voice item the current audio always stops first. Clicking the playing message
		// stops it; clicking another while one plays clears the old item's flag and starts the new
		// one; with nothing playing the clicked clip starts. A missing audioUrl marks the item as
		// playing without starting any audio.
		case 3:
			if (audioPlayer != null)
				audioPlayer.stop();
			if (message.id.equals(currentMessage.id) && playing && message.isPlaying) {
				message.isPlaying = false;
				playing = false;
			} else if (!message.id.equals(currentMessage.id) && playing) {
				for (int i = 0; i < messages.size(); i++) {
					if (currentMessage.id.equals(messages.get(i).id)) {
						messages.get(i).isPlaying = false;
						break;
					}
				}
				message.isPlaying = true;
				if (null != message.audioUrl && !"".equals(message.audioUrl)) {
					audioPlayer.playUrl(message.audioUrl, messagePlaybackId);
				}
				playing = true;
			} else if (!playing) {
				message.isPlaying = true;
				if (null != message.audioUrl && !"".equals(message.audioUrl)) {
					audioPlayer.playUrl(message.audioUrl, messagePlaybackId);
				}
				playing = true;
			}
			// The first play of an unread message marks it read, and for messages not sent by the
			// user DbFacade.remove is called with its id.
			if (!message.isRead) {
				message.isRead = true;
				if (!message.isSelf) {
					DbFacade.remove(message.id);
				}
			}
			// currentMessage is updated even when playback was just stopped, so the next click
			// compares against this message.
			currentMessage = message;
			refreshMessages(false);
			break;
		case 4:
		case 5:
		case 6:
			Intent intent = new Intent();
			intent.putExtra("id", message.id);
			intent.setClass(this, FeedbackPictureViewPagerActivity.class);
			startActivity(intent);
			break;
		}

		handlingClick = false;
	}

	/**
	 * 长按列表元素
	 * 
	 * @param parent
	 * @param position
	 */
	public void onMessageLongClick(AdapterView<?> parent, int position) {
		// getItem goes through the adapter, which includes the header, so no offset is needed; the
		// header's data is null and is skipped by the null check.
		FeedbackMessage message = (FeedbackMessage) parent.getAdapter().getItem(position);
		if (message != null) {
			MessageActionDialog dialog = null;
			// Action codes: 2 is copy, 3 is resend, 4 is copy plus resend. Text messages can
			// always be copied and failed own texts also offer resend; other types offer resend
			// only when the message is the user's own and has failed.
			switch (message.type) {
			case 3:
				if (message.isSelf && message.state == AppState.statusFailed) {
					dialog = new MessageActionDialog(this, R.style.Dialog, 3, message);
				}
				break;
			case 2:
				if (message.isSelf) {
					if (message.state == AppState.statusFailed) {
						dialog = new MessageActionDialog(this, R.style.Dialog, 4, message);
					} else {
						dialog = new MessageActionDialog(this, R.style.Dialog, 2, message);
					}
				} else {
					dialog = new MessageActionDialog(this, R.style.Dialog, 2, message);
				}
				break;
			case 1:
				if (message.isSelf && message.state == AppState.statusFailed) {
					dialog = new MessageActionDialog(this, R.style.Dialog, 3, message);
				}
				break;
			case 4:
			case 5:
			case 6:
				if (message.isSelf && message.state == AppState.statusFailed) {
					dialog = new MessageActionDialog(this, R.style.Dialog, 3, message);
				}
				break;
			default:
				dialog = null;
				break;
			}
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * The value is the recording duration from finishRecording, which saveRecord converts to
	 * seconds.
	 */
	public void onRecordFinished(long timestamp) {
		recordingAreaLayout.setVisibility(View.GONE);
		pushToSpeakButton.setText(getString(R.string.press_to_speak));

		saveRecord(timestamp);
	}

	/**
	 * Offers two actions; the click positions must match the order in which onCreate adds the
	 * labels: 0 camera, 1 album.
	 */
	class PictureChoiceDialog extends Dialog {
		private Context context;
		private ListView listView;

		public PictureChoiceDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					takePhoto();
					break;
				case 1:
					pickFromAlbum();
					break;
				default:
					break;
				}
				dismiss();

			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);

			TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);

			dialogTitle.setText(context.getString(R.string.feedback_choose_picture_operation));

			listView = (ListView) findViewById(R.id.listView);

			List<String> actions = new ArrayList<String>();
			actions.add(context.getString(R.string.feedback_sendpicture_photograph));
			actions.add(context.getString(R.string.feedback_choose_from_album));

			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context,
					R.layout.common_dialog_listview_item_textview, R.id.itemtext, actions);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(itemClickListener);

			int paddingTop = (int) context.getResources().getDimension(R.dimen.dialog_top_title_height);
			// Sizes the list to its items below the title height.
			ViewUtil.fitListHeight(context, listView, paddingTop);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Any ACTION_UP the list does not consume, such as a tap outside it, dismisses the
			// dialog; returning true consumes every touch.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (isShowing()) {
					dismiss();
				}
				break;
			}

			return true;
		}
	}

	class MessageActionDialog extends Dialog {

		private Context context;
		// 2：复制，3：重发，4：复制及重发
		private int actionType = 1;
		private FeedbackMessage message;
		private ListView listView;

		public MessageActionDialog(Context context, int theme, int actionType, FeedbackMessage message) {
			super(context, theme);

			this.message = message;
			this.context = context;
			this.actionType = actionType;
		}

		/**
		 * Positions follow buildActions order; for code 4, position 0 copies and position 1
		 * resends.
		 */
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (actionType == 2) {
					switch (position) {
					case 0:
						clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(message.text);
						break;
					default:
						break;
					}
					dismiss();
				} else if (actionType == 3) {
					switch (position) {
					case 0:
						// A successful resend calls onSendStatus with statusSending on this UI
						// thread, and that call waits for any pending sync flags before updating
						// the item.
						int result = FeedbackManager.getInstance().resend(message.id);
						if (result == AppState.resultSuccess) {
							onSendStatus(message.id, AppState.statusSending);
						} else {
							ToastUtils.showMessage(
									FeedbackActivity.this,
									getResources().getString(R.string.resend_failed));
						}
						break;
					default:
						break;
					}
					dismiss();
				} else if (actionType == 4) {
					switch (position) {
					case 0:
						clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(message.text);
						break;

					case 1:
						int result = FeedbackManager.getInstance().resend(message.id);
						if (result == AppState.resultSuccess) {
							onSendStatus(message.id, AppState.statusSending);
						} else {
							ToastUtils.showMessage(
									FeedbackActivity.this,
									getResources().getString(R.string.resend_failed));
						}
						break;
					default:
						break;
					}
					dismiss();
				}
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);

			TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);

			dialogTitle.setText(context.getString(R.string.select_option));

			listView = (ListView) findViewById(R.id.listView);

			List<String> actions = buildActions();

			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context,
					R.layout.common_dialog_listview_item_textview, R.id.itemtext, actions);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(itemClickListener);
			int paddingTop = (int) context.getResources().getDimension(R.dimen.dialog_top_title_height);
			ViewUtil.fitListHeight(context, listView, paddingTop);
		}

		/**
		 * Builds the labels in the same order the click listener expects for each action code.
		 */
		ArrayList<String> buildActions() {
			ArrayList<String> actions = new ArrayList<String>();
			if (actionType == 2) {
				actions.add(context.getString(R.string.feedback_choose_operation_copy));
			} else if (actionType == 3) {
				actions.add(context.getString(R.string.feedback_choose_operation_resend));
			} else if (actionType == 4) {
				actions.add(context.getString(R.string.feedback_choose_operation_copy));
				actions.add(context.getString(R.string.feedback_choose_operation_resend));
			}
			return actions;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (isShowing()) {
					dismiss();
				}
				break;
			}

			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the function panel when it is open and consumes the key; otherwise the case
		// falls through to default, which closes the paste popup and lets the activity handle the
		// key.
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (functionLayout.getVisibility() == View.VISIBLE) {
				functionLayout.setVisibility(View.GONE);
				refreshList();
				result = true;
				break;
			}
		default:
			dismissPastePopup();
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled: 1001 from the camera, 1002 from the album and 1004
		// from the picture remark screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:
				onPhotoTaken();
				break;
			case 1002:
				onPictureChosen(data);
				break;
			case 1004:
				onPictureSent();
				break;
			default:
				break;
			}
		}
	}

	class ClearConfirmDialog extends Dialog {
		protected Context context;

		public ClearConfirmDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			// Tapping outside the dialog cancels it.
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);

			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			contentTip.setText(R.string.ifDeleteAllFeedback);
			ViewUtil.limitTextHeight(FeedbackActivity.this, contentTip);

			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

			sureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					try {
						// The in-memory list is cleared only when deleteAllRecords returns true;
						// any exception shows the failure toast.
						if (deleteAllRecords()) {
							clearMessages();
							clearList();
							ToastUtils.showResource(FeedbackActivity.this, R.string.deleteSuccess);
						} else {
							ToastUtils.showResource(FeedbackActivity.this, R.string.deleteFaild);
						}
					} catch (Exception e) {
						ToastUtils.showResource(FeedbackActivity.this, R.string.deleteFaild);
					}
				}
			});

			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
		}

	}

	/**
	 * Re-setting the adapter after the change scrolls the list back to the top; the clear button
	 * is disabled directly because visibleCount is not recomputed here.
	 */
	public void clearList() {
		listHeader.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		messageList.setAdapter(adapter);
		
		clearButton.setEnabled(false);
		clearButton.setTextColor(getResources().getColor(R.color.hint_color));
	}

	public void startSync() {
		// The cache is cleared and a sync requested before the listener is added.
		FeedbackManager.getInstance().clearCache();
		FeedbackManager.getInstance().requestSync();
		FeedbackManager.getInstance().addListener(feedbackListener);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<FeedbackMessage> getMessages() {
		return messages;
	}

	private void dismissPastePopup() {
		if (pastePopup != null && pastePopup.isShowing()) {
			pastePopup.dismiss();
			pastePopup = null;
			// Interrupting the auto-hide thread ends its three-second sleep early; when that
			// thread itself calls this method through the UI thread, the popup has already been
			// dismissed and nothing more happens.
			if (pasteHideThread.isAlive() && (!pasteHideThread.isInterrupted())) {
				pasteHideThread.interrupt();
			}
		}
	}

	/**
	 * Callbacks may arrive off the UI thread. onListChanged queries on the calling thread and
	 * binds on the UI thread, growing the window by the number of changed records: 20 shown and 2
	 * changed gives queryRange(0, 22).
	 */
	public FeedbackManager.FeedbackListener feedbackListener = new FeedbackManager.FeedbackListener() {

		@Override
		public void onListChanged(ArrayList<PlaceRecord> dataList) {
			if (null != dataList && dataList.size() > 0) {
				final List<PlaceRecord> records = DbFacade.queryRange(0, getMessageCount() + dataList.size());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bindMessages(records);
						refreshMessages(true);
					}
				});
			}
		}

		@Override
		public void onChanged() {
		}

		@Override
		public void onError(int error, String placeID, int placeType) {
			// The place type is passed as the new state; onSendStatus blocks this callback thread
			// until the sync flags clear.
			onSendStatus(placeID, placeType);
		}

		@Override
		public void onStatus(String placeID, final String data) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ValueUtil.isNotBlank(data)) {
						ToastUtils.showMessage(FeedbackActivity.this, data);
					}
				}
			});
		}
	};

	/**
	 * 语音播放监听
	 */
	private AudioPlayer.CompletionListener audioPlayerListener = new AudioPlayer.CompletionListener() {
		@Override
		public void onPlaybackComplete(MediaPlayer mp, int id) {
			// Only list clips trigger this; the stop sound uses stopStream, so its own completion
			// does not reach this branch again.
			if (messagePlaybackId == id) {
				onPlaybackFinished();
				if (audioPlayer != null) {
					audioPlayer.stop();
					audioPlayer.playRaw(FeedbackActivity.this, R.raw.stopplay, stopStream);
				}
			}
		}
	};

	private ContactListener contactListener = new ContactListener() {
		@Override
		public void onReady() {
			loadHotline();
		}
	};

	/**
	 * 文字改变
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A trimmed length above 0 enables sending; the limit toast appears only when the raw
			// length equals 512 exactly, for example right after the 512th character is typed.
			if (s.toString().trim().length() > 0) {
				sendButton.setEnabled(true);
				sendButton.setBackgroundResource(R.drawable.sendbutton_bg);
				int limit = 512;
				if (limit == s.toString().length()) {
					ToastUtils.showMessage(FeedbackActivity.this,
							FeedbackActivity.this.getResources().getString(R.string.already_input_limit));
				}
			} else if (s.toString().trim().length() == 0) {
				sendButton.setEnabled(false);
				sendButton.setBackgroundResource(R.drawable.push_sendbutton_bg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text shows the + button and non-empty text shows the send button, so only one
			// of the two is visible at a time.
			if (s.toString().trim().length() == 0) {
				moreFunctionButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			} else {
				moreFunctionButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 列表元素被点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onMessageClick(position);
		}
	};

	/**
	 * 列表元素被长按事件
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			onMessageLongClick(parent, position);
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	};

	/**
	 * 列表滑动事件
	 */
	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 隐藏页眉
			listHeader.setVisibility(View.GONE);
			// 去掉自动滑动到底部的属性
			view.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			// 隐藏键盘和功能面板，清除输入框焦点 
			inputEditText.clearFocus();
			hideKeyboard();
			dismissPastePopup();
			if (functionLayout.getVisibility() == View.VISIBLE) {
				functionLayout.setVisibility(View.GONE);
				refreshList();
			}
			// 滑动至列表顶部时，自动加载历史消息
			if (view.getFirstVisiblePosition() == 0) {
				// 首先读取当前列表中的消息
				int currentSize = getMessageCount();
				// 读取数据库中的所有记录
				int allSize = getRecordCount();
				// The page is 16 rows or whatever remains. For example, 40 stored and 20 loaded
				// gives back = 20, so 16 rows load through loadRange(16, 20); 25 stored and 20
				// loaded gives 5. When nothing remains, the header is shown instead.
				if(allSize > currentSize){
					int back = allSize - currentSize;
					int limit = 16; // 每次加载的记录数
					// 只读取一页数据
					if(back <= limit){
						limit = back;
					}
					// 读取
					loadRange(limit, currentSize);
					// 重新绘制列表
					refreshAfterLoadMore();
				} else {
					listHeader.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 项目中返回按钮点击事件
	 */
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			hideKeyboard();
			dismissPastePopup();
			// The keyboard and popup are closed before finish, so neither remains on screen after
			// the activity is gone.
			finish();
		}
	};

	/**
	 * 项目中清空按钮点击事件
	 */
	private OnClickListener clearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showClearConfirm();
		}
	};

	/**
	 * 点击更多功能按钮点击事件
	 */
	private OnClickListener toggleFunctionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissPastePopup();
			inputEditText.clearFocus();
			// The keyboard is hidden and voice mode switched to keyboard before the panel toggles;
			// refreshList then rebuilds the adapter and jumps to the last message.
			InputMethodManager img = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			img.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			switchToKeyboard();
			if (functionLayout.getVisibility() == View.VISIBLE) {
				functionLayout.setVisibility(View.GONE);
			} else if (functionLayout.getVisibility() == View.GONE) {
				functionLayout.setVisibility(View.VISIBLE);
			}
			refreshList();
		}
	};

	/**
	 * 键盘输入
	 */
	private OnClickListener keyboardClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// toggleSoftInput flips the keyboard, so it opens here only if it was closed.
			toggleKeyboard();
			// 设置键盘输入焦点
			inputEditText.requestFocus();
			setTextInputMode();

			dismissPastePopup();

			bottomSubLayout.setVisibility(View.VISIBLE);
			pushToSpeakButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			if (functionLayout.getVisibility() == View.VISIBLE) {
				functionLayout.setVisibility(View.GONE);
				refreshList();
			}
			// Repeats the textWatcher rule, because switching mode does not fire a text change.
			if (inputEditText.getText().toString().trim().length() == 0) {
				moreFunctionButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			} else {
				moreFunctionButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 语音输入
	 */
	private OnClickListener voiceClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			InputMethodManager img = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			img.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Typed text is discarded when switching to voice mode.
			inputEditText.setText("");
			setVoiceInputMode();
			dismissPastePopup();

			bottomSubLayout.setVisibility(View.GONE);
			pushToSpeakButton.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			if (functionLayout.getVisibility() == View.VISIBLE) {
				functionLayout.setVisibility(View.GONE);
				refreshList();
			}
		}
	};

	/**
	 * 拨打电话
	 */
	private OnClickListener callClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			callHotline();
		}
	};

	/**
	 * 语音录制
	 */
	private OnTouchListener voiceTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// MotionEvent coordinates are relative to the button: y below 0 means the finger is
			// above its top edge and arms the cancel, y above 0 arms the send again, and exactly 0
			// changes nothing. Returning false lets the button's own touch handling, such as the
			// pressed state, still run.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startRecording();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				finishRecording();
				break;
			case MotionEvent.ACTION_MOVE:
				// 向上移动取消发送
				if (event.getY() < 0) {
					sendOnRelease = false;
					recordingPicture.setImageResource(R.drawable.feedback_delete_recoding);
					voiceIntensionLayout.setVisibility(View.INVISIBLE);
					recordingHintText.setText("\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001");
					recordingHintText.setTextColor(getResources().getColor(R.color.theme_color));
				}
				// 向下移动
				else if (event.getY() > 0) {
					sendOnRelease = true;
					recordingPicture.setImageResource(R.drawable.feedback_recoding);
					voiceIntensionLayout.setVisibility(View.VISIBLE);
					recordingHintText.setText("\u5411\u4e0a\u6ed1\u52a8\uff0c\u53d6\u6d88\u53d1\u9001");
					recordingHintText.setTextColor(getResources().getColor(R.color.black_text_color));
				}
				break;
			}
			return false;
		}
	};

	/**
	 * 发送地理位置信息
	 */
	private OnClickListener locationClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(FeedbackActivity.this, FeedbackChooseLocationActivity.class);
			// Starts the location chooser with request code 1003.
			startActivityForResult(intent, 1003);
		}
	};

	/**
	 * 上传本地照片
	 */
	private OnClickListener albumClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showPictureChoice();
		}
	};

	/**
	 * 发送文字信息
	 */
	protected OnClickListener sendClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = inputEditText.getText().toString();
			// While a send is in progress the tap is ignored; otherwise the flag is set before the
			// content checks, and sendText or the empty branch clears it again.
			if (sending) {
				return;
			} else {
				sending = true;
				if ("".equals(content) || content.length() <= 0) {
					sending = false;
					ToastUtils.showResource(FeedbackActivity.this, R.string.please_input_s);
				} else {
					String str = inputEditText.getText().toString();
					sendText(str);
					// Clears the box at once; sendText also clears it after the posted list
					// rebuild.
					inputEditText.setText("");
				}
			}
		}
	};

	/**
	 * 点击输入框事件
	 */
	private OnClickListener inputClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Tapping the input box closes the function panel and rebuilds the list so it fills
			// the freed space.
			if (functionLayout.getVisibility() == View.VISIBLE) {
				functionLayout.setVisibility(View.GONE);
				refreshList();
			}
		}
	};

	/**
	 * 输入框聚焦事件
	 */
	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// ALWAYS_SCROLL keeps the newest rows in view while the keyboard resizes the
				// window.
				messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				if (functionLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
					refreshList();
				}
			}
		}
	};

	/**
	 * 点击输入框粘贴按钮
	 */
	private OnClickListener pasteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissPastePopup();
			// An empty box takes the clipboard text whole; otherwise the text goes in at the
			// selection start. For example, "abcd" with the cursor at 2 and clipboard "XY" becomes
			// "abXYcd". The cursor then moves to the end. clipboardManager is set by the long
			// click before this button can appear.
			if (inputEditText.getText().toString().equals("")) {
				inputEditText.setText(clipboardManager.getText().toString());
			} else {
				int position = inputEditText.getSelectionStart();
				String previous = inputEditText.getText().toString()
						.substring(0, position);
				String latter = inputEditText.getText().toString()
						.substring(position,
								inputEditText.getText().toString().length());
				String result = previous + clipboardManager.getText().toString()
						+ latter;
				inputEditText.setText(result);
			}
			inputEditText.setSelection(inputEditText.getText().length());
		}
	};

	/**
	 * 长按输入框事件，弹出粘贴选项
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// While the popup is showing, another long press is consumed and changes nothing.
			if (pastePopup != null && pastePopup.isShowing()) {
				return true;
			} else {
				if (functionLayout.getVisibility() == View.VISIBLE) {
					functionLayout.setVisibility(View.GONE);
					refreshList();
				}
				clipboardManager = (ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE));
				// The popup appears only when the clipboard holds text.
				if (clipboardManager != null && clipboardManager.hasText()) {
					View layout = View.inflate(FeedbackActivity.this, R.layout.feedback_paste_popup, null);
					ImageButton pasteBtn = (ImageButton) layout.findViewById(R.id.feedback_paste_button);
					pasteBtn.setOnClickListener(pasteClickListener);
					// The popup is 100 × 50 dp, shown under the bottom bar at an offset of -25 dp
					// and -10 dp, and a background thread dismisses it after 3 seconds unless
					// dismissPastePopup interrupts it first.
					pastePopup = new PopupWindow(layout, ViewUtil.dipToPx(
							FeedbackActivity.this, 100.0F), ViewUtil.dipToPx(
							FeedbackActivity.this, 50.0F));
					pastePopup.showAsDropDown(bottomSubLayout, ViewUtil.dipToPx(FeedbackActivity.this, -25.0F),
							ViewUtil.dipToPx(FeedbackActivity.this, -10.0F));
					pasteHideThread = new Thread() {
						public void run() {
							try {
								Thread.sleep(3000);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissPastePopup();
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						};
					};
					pasteHideThread.start();
				}

				// Returning true consumes the long press, which suppresses the input box's own
				// long-press handling.
				return true;
			}
		}
	};

	private void applyTimeLabel(FeedbackMessage message, long timestamp) {
		// Only successful or received messages with a non-zero time take part. Each such message
		// moves lastTimestamp, not only labelled ones: with messages at 0, 3 and 6 minutes, the
		// first is labelled, and the third is not because it is only 3 minutes after the second.
		if (timestamp != 0 && (message.state == AppState.statusSuccess || message.state == AppState.statusReceived)) {
			if (lastTimestamp == 0) {
				setTimeLabel(message, timestamp);
			} else {
				if (timestamp - lastTimestamp >= fiveMinutesMillis) {
					setTimeLabel(message, timestamp);
				} else {
					clearTimeLabel(message);
				}
			}
			lastTimestamp = timestamp;
		} else {
			clearTimeLabel(message);
		}
	}

	private void clearTimeLabel(FeedbackMessage message) {
		message.time = "";
		message.showTime = false;
	}

	private void setTimeLabel(FeedbackMessage message, long timestamp) {
		// DateUtil.formatSmartTime turns the millisecond time into the label text.
		message.time = DateUtil.formatSmartTime(timestamp);
		message.showTime = true;
	}

	/**
	 * 点击语音按钮开始录制
	 */
	public void startRecording() {
		// 首先停止播放中的语音
		if (currentMessage != null && playing) {
			audioPlayer.stop();
			int index = -1;
			for (int i = 0; i < messages.size(); i++) {
				if (currentMessage.id.equals(messages.get(i).id)) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				FeedbackMessage m = messages.get(index);
				if (m != null && m.isPlaying) {
					m.isPlaying = false;
					refreshMessages(false);
				}
			}
			playing = false;
		}

		// 开始录音计时
		recordStarted = true;
		sendOnRelease = true;
		fullTipShown = false;
		halfTipShown = false;
		// 初始化录音地址、状态
		recordPath = PathUtil.getAudioDir() + "/" + DeviceIdUtil.randomUuid() + ".amr";
		File file = new File(recordPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 开始录音，最长60秒
		audioRecorder = new AudioRecorder(recordPath, 60000);
		audioRecorder.start();
		VibratorHelper.getInstance().vibrate(80L);
		audioRecorder.setListener(new AudioRecorder.VolumeListener() {
			@Override
			public void onVolumeChanged(int volume, int millis) {
				// 显示声音大小及相应操作的动画界面
				if (null != voiceIntensionViews) {
					// Bars 0 through volume are shown and the rest hidden; for example, volume 3
					// shows bars 0–3 and hides 4–7, a negative volume hides all of them, and 7 or
					// more shows all eight.
					for (int v = 0; v < voiceIntensionViews.length; v++) {
						if (v <= volume) {
							voiceIntensionViews[v].setVisibility(View.VISIBLE);
						} else {
							voiceIntensionViews[v].setVisibility(View.GONE);
						}
					}
				}

				// 显示相关剩余时间文字
				if (restTimeText != null) {
					// For values below 60, rest is 60 minus the value, and rest stays 0 from 60
					// upward. The first value of 50 or more vibrates once, and the first value of
					// 60 or more vibrates once more. For example, 52 gives rest 8, which is at
					// most 10 and switches the text to the recording-time colour.
					int rest = 0;
					if (millis < 60) {
						rest = 60 - millis;
						if (millis >= 50 && !halfTipShown) {
							halfTipShown = true;
							VibratorHelper.getInstance().vibrate(80L);
						}
					} else if (!fullTipShown) {
						fullTipShown = true;
						VibratorHelper.getInstance().vibrate(80L);
					}
					if (rest <= 10) {
						restTimeText.setTextColor(getResources().getColor(R.color.feedbackrecordingtime));
					} else {
						restTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
					}
					restTimeText.setText(getString(R.string.left_time) + rest + "''");
				}
			}
		});

		showRecordingView();
	}

	/**
	 * 描述： 键盘收回
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 描述： 键盘展开
	 */
	private void toggleKeyboard() {
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
