/*
 * Compose screen for a balloon or a reply: the user types text or records voice through
 * SnsBottomRecordActor, whose onFinish and onCancel callbacks swap between the voice panel and the
 * text input. finishWithResult packs either the text or the voice path and duration into the keys
 * CellBalloonMain reads back. The title send button stays enabled only while there is trimmed text
 * or a visible recording. The preview player is borrowed from the record actor, stopped on
 * background, screen off and stop, and released at the end.
 */
package com.uu.uunavi.uicell.balloon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.actor.PublishTextSwitchActor;
import com.uu.uunavi.uicell.sns.actor.SnsBottomRecordActor;
import com.uu.uunavi.uicell.sns.actor.SnsVoiceRecordListener;
import com.uu.uunavi.uicommon.DensityUtil;

public class CellBalloonPublish extends CellIMBase implements SnsVoiceRecordListener {
	int sendMode;
	RelativeLayout voicePanel;
	TextView voiceTimeText;
	/**
	 * The record actor's own player, assigned in onCreate, so preview and recording share one
	 * instance.
	 */
	AudioPlayer voicePlayer;
	/**
	 * Null or empty means no recording; onFinish sets it and onCancel clears it.
	 */
	String voicePath;
	int voiceDuration;
	boolean playing;
	int draftState;
	int previewSeconds;
	int minDuration;
	int warnDuration;
	/**
	 * Together with activeState, fixed codes 0 and 1, while resetPlayState compares the icon
	 * states against a literal 1.
	 */
	private final int idleState;
	private final int activeState;
	int voiceIconState;
	EditText contentEdit;
	ImageButton sendButton;
    SnsBottomRecordActor recordActor;
	private TextView titleText;
	ImageView voiceIcon;
	PublishTextSwitchActor switchActor;
	private RelativeLayout replyPanel;
	/**
	 * The launching intent's action; "reply_action" switches the input hint to the reply text.
	 */
	private String action;
	Handler mainHandler;
	Runnable previewRunnable;
	RelativeLayout imagePanel;
	TextView imageHintText;
	ImageView imageClearButton;
	int imageClearState;
	private final int maxLength;
	private TextWatcher textWatcher;
	private AudioPlayerListener playerListener;
	private View.OnTouchListener touchListener;
	private View.OnTouchListener editTouchListener;
	private View.OnClickListener clickListener;
    
    /**
     * 构造函数
     */
    public CellBalloonPublish () {
    	this.draftState = 0;
    	this.previewSeconds = 0;
    	this.minDuration = 2;
    	this.warnDuration = 5;
    	this.idleState = 0;
    	this.activeState = 1;
    	this.voiceIconState = 0;
    	this.imageClearState = 0;
    	this.maxLength = 140;
    	this.textWatcher = new PublishTextWatcher(this);
    	this.playerListener = new PublishVoiceCallback(this);
    	this.touchListener =  new PublishTouchHandler(this);
    	this.editTouchListener = new EditTouchHandler(this);
    	this.clickListener = new PublishClickHandler(this);
    	this.mainHandler = new Handler();
    	this.previewRunnable = new VoicePreviewTask(this);
    }
    
    /**
     * 根据当前主题更改背景颜色
     */
    private void updateBackground(View view) {
        // The dark theme picks the dark drawable and returns early; every other case gets the
        // light one.
        if (ChatUtils.isDarkTheme()) {
        	view.setBackgroundResource(R.drawable.back_drak_01);
        	return;
        }
    	
    	view.setBackgroundResource(R.drawable.back_light_01);
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
    	RelativeLayout topLayout = (RelativeLayout)this.findViewById(R.id.balloon_publish_top);
        ((TextView)topLayout.findViewById(R.id.my_dynamic_name)).setText(R.string.balloon_title);
        topLayout.findViewById(R.id.top_bar_left_btn).setOnClickListener(
                new TitleBackListener(this));
        this.titleText = ((TextView)topLayout.findViewById(R.id.top_bar_sendButton));
        int height = DensityUtil.dp2px(this, 50.0F);
        int width = DensityUtil.dp2px(this, 51.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(11, -1);
        params.addRule(15, -1);
        params.rightMargin = 0;
        this.titleText.setLayoutParams(params);
        this.titleText.setPadding(DensityUtil.dp2px(this, 5.0F), 0, DensityUtil.dp2px(this, 5.0F), 0);
        this.titleText.setTextSize(16.0F);
        this.titleText.setTextColor(this.getResources().getColor(R.color.sns_white));
        this.titleText.setText(R.string.dynamic_send);
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setOnClickListener(new TitleSendListener(this));
    }
    
    /**
     * Text wins whenever it has non-whitespace characters. For example, blank text with a recorded
     * path yields type "audio". With neither, an empty bundle is still returned as RESULT_OK (-1).
     * It only sets the result and does not finish.
     */
    final void finishWithResult() {
    	this.switchActor.hideKeyboard();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String text = contentEdit.getText().toString();
        if (text != null && !"".equals(text.trim())) {
        	bundle.putCharSequence("text", text);
        	bundle.putCharSequence("type", "text");
        }else if (voicePath != null && !"".equals(voicePath)) {
        	bundle.putCharSequence("path", voicePath);
        	bundle.putInt("duration", voiceDuration);
        	bundle.putCharSequence("type", "audio");
        }
        intent.putExtras(bundle);
        setResult(-1, intent);
    }
    
    /**
     * Unlike finishWithResult, the text is not trimmed here, so whitespace alone counts as
     * content; any exception yields false.
     */
    final boolean hasContent() {
        try {
            String textContent = contentEdit.getText().toString();
            if ((!TextUtils.isEmpty(textContent)) || (!TextUtils.isEmpty(this.voicePath))) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    /**
     * Does nothing to playback when there is no player. The label is restored from voiceDuration
     * seconds converted to milliseconds. The send-button refresh is always posted.
     */
    final void stopVoicePreview() {
        if (this.voicePlayer != null) {
        	this.voicePlayer.stop();
            this.playing = false;
            this.voiceTimeText.setText(ChatUtils.formatDuration(this.voiceDuration * 1000) + "''");
            runOnUiThread(new ResetVoiceTask(this));
        }
        this.mainHandler.post(new RefreshSendTask(this));
    }
    
    private void resetVoiceState() {
        if (this.voicePlayer != null) {
        	this.voicePlayer.stop();
        }
        ((ImageView)this.voicePanel.findViewById(R.id.sns_voice_btn)).setImageResource
        (R.drawable.btn_unified_play_gray);
        // Removing the preview runnable stops the playback ticker from updating the label after
        // the stop.
        this.mainHandler.removeCallbacks(this.previewRunnable);
        ChatUtils.endAudioPlayback();
        this.voiceTimeText.setText(ChatUtils.formatDuration(this.voiceDuration * 1000) + "''");
        this.playing = false;
    }

    
    /**
     * The voice case also needs the voice panel visible. For example, a recorded path with the
     * panel hidden and empty text disables the button and dims it to half white.
     */
    final void updateSendButton() {
        String textContent = this.contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(textContent)) {
            this.titleText.setEnabled(true);
            this.titleText.setTextColor(this.getResources().getColor(R.color.sns_white));
        }else if ((this.voicePath != null) && (this.voicePath.length() > 0) && 
        		(this.voicePanel.getVisibility() == View.VISIBLE)) {
        	this.titleText.setEnabled(true);
            this.titleText.setTextColor(this.getResources().getColor(R.color.sns_white));
        }else{
            this.titleText.setEnabled(false);
            this.titleText.setTextColor(this.getResources().getColor(R.color.sns_white_half));
        }
    }
    
    /**
     * On a partial exit, the preview is stopped only while the screen is locked.
     */
    @Override
    protected void ExitWithHalf() {
    	super.ExitWithHalf();
        if (AppConfig.getInstance().getSettings().isAppLocked()) {
        	stopVoicePreview();
        }
    }
    
    /**
     * Unlike ExitWithHalf, going to the background always stops the preview.
     */
    @Override
    protected void GotoBackGround() {
    	super.GotoBackGround();
    	stopVoicePreview();
    }
    
    /**
     * Restores the text input and discards the recording without refreshing the send button.
     */
    @Override
    public void onCancel() {
        this.sendButton.setVisibility(View.VISIBLE);
        this.contentEdit.setVisibility(View.VISIBLE);
        this.replyPanel.setVisibility(View.VISIBLE);
        this.voicePath = null;
        this.voiceDuration = 0;
    }
    
    @Override
    public void onFinish(long duration, String path) {
    	this.voicePath = path;
    	this.voiceDuration = ((int)duration);
        String str = ChatUtils.formatDuration(1000L * duration);
        this.voiceTimeText.setText(str + "''");
        this.voicePanel.setVisibility(View.VISIBLE);
        this.replyPanel.setVisibility(View.GONE);
        this.sendButton.setVisibility(View.GONE);
        updateSendButton();
    }
    
    public void resetPlayState() {
    	
    	// Returns the voice icon and the clear button to the play drawable when their state is 1,
    	// then resets each to 0.
    	if (this.voicePanel != null && this.voicePanel.getVisibility() == View.VISIBLE && this.voiceIconState == 1) {
    		this.voiceIconState = 0;
    		this.voiceIcon.setImageResource(R.drawable.sns_voice_play);
		}
    	
    	if (this.imageClearState == 1) {
    		this.imageClearButton.setImageDrawable(this.getResources().getDrawable(R.drawable.sns_voice_play));
    		this.imageClearState = 0;
		}
    }
    
    @Override
    public void dealScreen(boolean enabled) {
        super.dealScreen(enabled);
        // Turning the screen off stops any preview.
        if (!enabled) {
            stopVoicePreview();
        }
    }
    
	@Override
    protected void onActivityFinished() {
        this.voicePlayer.release();
        super.onActivityFinished();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitleBar must run before updateSendButton at the end, which needs titleText,
		// contentEdit and voicePanel in place.
		this.setContentView(R.layout.cell_balloon_publish);
		initTitleBar();
		this.action = this.getIntent().getAction();
		
		RelativeLayout bottomLayout = (RelativeLayout)findViewById(R.id.balloon_publish_bottom);
		updateBackground(bottomLayout);
		findViewById(R.id.balloon_publish_send_root);
		bottomLayout.setOnClickListener(this.clickListener);
		
		this.replyPanel = ((RelativeLayout)findViewById(R.id.sns_publish_reply_panel));
		this.replyPanel.setOnClickListener(this.clickListener);
		
		this.contentEdit = ((EditText)findViewById(R.id.sns_content_edit));
		this.contentEdit.addTextChangedListener(this.textWatcher);
		this.contentEdit.setOnTouchListener(this.editTouchListener);
		
		if ("reply_action".equals(this.action)) {
			this.contentEdit.setHint(getResources().getString(R.string.balloon_reply_hit));
		}else{
			this.contentEdit.setHint(getResources().getString(R.string.balloon_publish_hit));
		}
		
		this.voicePanel = ((RelativeLayout)findViewById(R.id.sns_voice_panel));
		this.voicePanel.setOnClickListener(this.clickListener);
		this.voiceTimeText = ((TextView)this.voicePanel.findViewById(R.id.sns_voice_time_text));
		this.voicePanel.findViewById(R.id.sns_voice_btn).setOnClickListener(this.clickListener);
		this.voiceIcon = ((ImageView)this.voicePanel.findViewById(R.id.sns_voice_icon));
		this.voiceIcon.setOnClickListener(this.clickListener);
		
		this.sendButton = ((ImageButton)findViewById(R.id.sns_send_button));
		this.sendButton.setOnClickListener(this.clickListener);
		
		this.recordActor = ((SnsBottomRecordActor)findViewById(R.id.balloon_bottom_record_actor));
		this.recordActor.setVoiceRecordListener(this);
		
		// Taken after the record actor is looked up, since the player belongs to it.
		this.voicePlayer = this.recordActor.audioPlayer;
		this.voicePlayer.setListener(this.playerListener);
		
		this.switchActor = ((PublishTextSwitchActor)findViewById(R.id.sns_switch_actor));
		this.switchActor.setContentEditText(this.contentEdit);
		
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
		this.imagePanel = ((RelativeLayout)findViewById(R.id.sns_group_publish_image_button));
		this.imageHintText = ((TextView)findViewById(R.id.sns_group_publish_image_button_text));
		this.imageClearButton = ((ImageView)findViewById(R.id.sns_group_publish_image_clear_button));
		this.imageClearButton.setVisibility(View.INVISIBLE);
        this.imageClearButton.setOnClickListener(new ClearImageListener(this));
		updateSendButton();
	}

    @Override
    protected void onDestroy() {
        this.voicePlayer.release();
        super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back closes the text switcher, then cancels an active recording, and both cases consume
		// the key. With content, a confirm dialog is shown before default handling. With none,
		// RESULT_OK is set without data, which the main screen treats as a cancelled publish.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (this.switchActor.getVisibility() != View.GONE) {
				this.switchActor.setVisibility(View.GONE);
				return flag;
			} else if (this.recordActor.recording) {
				this.recordActor.cancelRecord();
				return flag;
			} else if (this.hasContent()) {
				new ExitConfirmDialog(this, this,R.style.dialog_common).show();
			} else {
				this.setResult(RESULT_OK, null);
			}
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}
    
	@Override
    protected void onPause() {
        // Icon states are reset before pausing so a stale "playing" icon is not shown on return.
        this.resetPlayState();
        super.onPause();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // Content may have changed while away, so the send button state is recomputed.
        this.updateSendButton();
    }
	
    @Override
    protected void onStop() {
        // Stops the player, removes the preview ticker and restores the label before stopping.
        this.resetVoiceState();
        super.onStop();
    }
}
