/*
 * Edits the navigation voice: a sound mode (0 standard, 2 sonority, 3 resonant) and a language
 * ("voice_putonghua" or "voice_yueyu"). The radio buttons are made non-clickable, and each row's
 * click handler sets the checks and the pending values by hand. saveSettings compares the pending
 * values with the loaded ones and applies changes through AudioProvider before writing
 * preferences. It runs on the back key, the back button and the title right button, and each pause
 * uploads preferences in the background.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uu.common.hardware.audio.AudioProvider;
import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * 设置音量类
 * 
 */
public class SettingVolumeActivity extends BaseActivity implements
		View.OnClickListener {

	private RadioButton standardRadio;
	private RadioButton sonorityRadio;
	private RadioButton resonantRadio;
	private RadioButton normalRadio;
	private RadioButton yueyuRadio;
	private LinearLayout normalLayout;
	private LinearLayout yueyuLayout;
	private LinearLayout standardLayout;
	private LinearLayout sonorityLayout;
	private LinearLayout resonantLayout;
	/**
	 * Mode as loaded; soundMode holds the pending choice.
	 */
	private int savedSoundMode;
	private int soundMode;
	/**
	 * Pending language; savedVoiceType holds the last applied one.
	 */
	private String voiceType;
	private String savedVoiceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_volume);
		initViews();
		loadSettings();
	}

	/**
	 * 初始化View。
	 * <p>
	 * view设置状态，以及事件绑定(onClick)的代码在此
	 * </p>
	 */
	private void initViews() {
		// 初始化title
		((TextView) findViewById(R.id.common_title_name)).setText("语音");
		findViewById(R.id.common_title_back).setOnClickListener(this);
		ImageButton rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.title_home);
		rightButton.setOnClickListener(this);
		
		normalRadio = (RadioButton) findViewById(R.id.voice_mute_sound_normal);
		// Each radio is non-clickable, so a tap on it cannot change the selection; only the row
		// handlers below do.
		normalRadio.setClickable(false);
		normalLayout = (LinearLayout) findViewById(R.id.voice_mute_sound_type_normal);
		normalLayout.setOnClickListener(this);
		yueyuRadio = (RadioButton) findViewById(R.id.voice_mute_sound_yueyu);
		yueyuRadio.setClickable(false);
		yueyuLayout = (LinearLayout) findViewById(R.id.voice_mute_sound_type_yueyu);
		yueyuLayout.setOnClickListener(this);

		standardRadio = (RadioButton) findViewById(R.id.voice_standard_sound);
		standardRadio.setClickable(false);
		standardLayout = (LinearLayout) findViewById(R.id.voice_standard_sound_layout);
		standardLayout.setOnClickListener(this);
		sonorityRadio = (RadioButton) findViewById(R.id.voice_sonority_sound);
		sonorityRadio.setClickable(false);
		sonorityLayout = (LinearLayout) findViewById(R.id.voice_sonority_sound_layout);
		sonorityLayout.setOnClickListener(this);
		resonantRadio = (RadioButton) findViewById(R.id.voice_resonant_sound);
		resonantRadio.setClickable(false);
		resonantLayout = (LinearLayout) findViewById(R.id.voice_resonant_sound_layout);
		resonantLayout.setOnClickListener(this);
	}
	
	private UserPreferences getSettings() {
		return UserConfigManager.getInstance().getUserPreferences();
	}

	/**
	 * 载入设置
	 */
	private void loadSettings() {
		savedSoundMode = soundMode = getSettings().getMediaVolume();
		// Modes 100 and unknown values also check the standard radio, but soundMode keeps the raw
		// stored value. Example: stored 100 shows standard, and then picking standard sets
		// soundMode 0, which differs from 100, so the save applies rate 0.
		switch(soundMode) {
		case 0:
			standardRadio.setChecked(true);
			break;
		case 2:
			sonorityRadio.setChecked(true);
			break;
		case 3:
			resonantRadio.setChecked(true);
			break;
		case 100:
			standardRadio.setChecked(true);
			break;
		default:
			standardRadio.setChecked(true);
			break;
		}
		voiceType = getSettings().getVoiceLanguage();
		// An empty stored language falls back to putonghua. Any other unknown string leaves both
		// language radios unchecked.
		if(TextUtils.isEmpty(voiceType)){
			voiceType = "voice_putonghua";
		}
		// Taken after the default, so with an empty stored value, picking putonghua counts as no
		// change and nothing is written.
		savedVoiceType = voiceType;
		if("voice_putonghua".equals(voiceType)){
			normalRadio.setChecked(true);
		}else if("voice_yueyu".equals(voiceType)){
			yueyuRadio.setChecked(true);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.voice_mute_sound_type_normal:
			normalRadio.setChecked(true);
			yueyuRadio.setChecked(false);
			voiceType = "voice_putonghua";
			break;
		case R.id.voice_mute_sound_type_yueyu:
			normalRadio.setChecked(false);
			yueyuRadio.setChecked(true);
			voiceType = "voice_yueyu";
			break;
		case R.id.voice_standard_sound_layout:
			soundMode = 0;
			standardRadio.setChecked(true);
			sonorityRadio.setChecked(false);
			resonantRadio.setChecked(false);
			break;
		case R.id.voice_sonority_sound_layout:
			soundMode = 2;
			standardRadio.setChecked(false);
			sonorityRadio.setChecked(true);
			resonantRadio.setChecked(false);
			break;
		case R.id.voice_resonant_sound_layout:
			soundMode = 3;
			standardRadio.setChecked(false);
			sonorityRadio.setChecked(false);
			resonantRadio.setChecked(true);
			break;
		case R.id.common_title_back:
			saveSettings();
			finish();
			break;
		case R.id.common_title_right_btn:
			saveSettings();
			clearAppState();
			break;
		}
	}
	
	/**
	 * 保存设置
	 */
	private void saveSettings() {
		UserConfigManager userConfigManager = UserConfigManager.getInstance();
		UserPreferences settings = userConfigManager.getUserPreferences();
		if(soundMode != savedSoundMode) {
			// Mode 100 pauses audio and is stored without a rate call.
			if(soundMode == 100){
				AudioProvider.getInstance().setPaused(true);
				settings.setMediaVolume(soundMode);
			}else {
				AudioProvider.getInstance().setPaused(false);
				//设置引擎
				int rtn = AudioProvider.getInstance().setRate(soundMode);
				if(rtn == 1){
					settings.setMediaVolume(soundMode);
				}
			}
		}
		if(!savedVoiceType.equals(voiceType)){
			// savedVoiceType is updated so a repeated save does not switch voices again.
			// savedSoundMode is not updated, so a later save applies a changed mode again.
			savedVoiceType = voiceType;
			if("voice_putonghua".equals(voiceType)){
				AudioProvider.getInstance().switchVoice(AudioProvider.TtsVoice.AUDIO_PTH);
				settings.setVoiceLanguage("voice_putonghua");
			}else if("voice_yueyu".equals(voiceType)){
				AudioProvider.getInstance().switchVoice(AudioProvider.TtsVoice.AUDIO_YY);
				settings.setVoiceLanguage("voice_yueyu");
			}
		}
		// The preferences object is written back even when nothing changed.
		userConfigManager.setUserPreferences(settings);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int iKeyCode = keyCode;
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The upload runs off the UI thread on every pause.
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				UserConfigManager.getInstance().uploadUserPreferences();
			}
		});
	}
	
}
