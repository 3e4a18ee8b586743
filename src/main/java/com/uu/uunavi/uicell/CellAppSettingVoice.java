/*
 * Shows the navigation voice screen, where tapping one of three rows selects silent, low or
 * medium, stored as volume levels 0, 2 and 3. onCreate binds the views, then loadVolume reads
 * media_volume, checks the matching radio and keeps that value as the baseline. saveVolume applies
 * a changed level to the voice player and stores it. It runs from the save button before the
 * screen finishes, or from the back key. The left button finishes without saving.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uu.engine.util.AppConfig;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

public class CellAppSettingVoice extends UIActivity {
	RadioButton silentRadio;
	RadioButton lowRadio;
	RadioButton mediumRadio;
	RadioButton highRadio;
	private LinearLayout silentLayout;
	private LinearLayout lowLayout;
	private LinearLayout mediumLayout;

	int volumeLevel;
	private int savedVolumeLevel;

	/**
	 * Rows, not radios, take the taps: each row checks its radio and sets volumeLevel. An id not
	 * listed here leaves both unchanged.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_voice_silent:
				silentRadio.setChecked(true);
				volumeLevel = 0;
				break;
			case R.id.layout_voice_low:
				lowRadio.setChecked(true);
				volumeLevel = 2;
				break;
			case R.id.layout_voice_medium:
				mediumRadio.setChecked(true);
				volumeLevel = 3;
				break;
			}
		}
	};

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("语音导航");

		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveVolume();

				finish();
			}
		});
		rightButton.setImageDrawable(getResources().getDrawable(R.drawable.app_setting_save_seletor));

		// silent mode
		silentRadio = (RadioButton) findViewById(R.id.radio_silent);
		// The radios are made non-clickable, so the row listener is the only place a choice is
		// made and volumeLevel stays in step with the checked button.
		silentRadio.setClickable(false);
		silentLayout = (LinearLayout) findViewById(R.id.layout_voice_silent);
		silentLayout.setOnClickListener(itemClickListener);

		// low
		lowRadio = (RadioButton) findViewById(R.id.radio_low);
		lowRadio.setClickable(false);
		lowLayout = (LinearLayout) findViewById(R.id.layout_voice_low);
		lowLayout.setOnClickListener(itemClickListener);

		// medium
		mediumRadio = (RadioButton) findViewById(R.id.radio_medium);
		mediumRadio.setClickable(false);
		mediumLayout = (LinearLayout) findViewById(R.id.layout_voice_medium);
		mediumLayout.setOnClickListener(itemClickListener);

		// high
		highRadio = (RadioButton) findViewById(R.id.radio_high);
		highRadio.setClickable(false);
	}

	private void loadVolume() {
		// load volume value
		volumeLevel = UserSettingManager.getInt("media_volume");

		savedVolumeLevel = volumeLevel;
		// Only 0, 2, 3 and 100 check a radio; any other stored value leaves all four unchecked.
		switch (volumeLevel) {
		case 0:
			silentRadio.setChecked(true);
			break;
		case 2:
			lowRadio.setChecked(true);
			break;

		case 3:
			mediumRadio.setChecked(true);
			break;
		case 100:
			highRadio.setChecked(true);
			break;
		default:
			break;
		}
	}

	final void saveVolume() {
		// Nothing is sent when the level equals the loaded one. savedVolumeLevel is not updated
		// afterwards, so a second save with the same change calls the player again.
		if (volumeLevel != savedVolumeLevel) {

			// 保存音量级别
			// 音量关闭时不设置级别
			if (volumeLevel == 100) {
				// 100表示引擎中静音
				AppConfig.getInstance().getVoicePlayer().setMute(true);
				// Level 100 mutes the player and is stored without any setVolume call. Other
				// levels unmute the player and are stored only when setVolume returns 1.
				UserSettingManager.putInt("media_volume", volumeLevel);
			}

			else {
				// 音量开启
				AppConfig.getInstance().getVoicePlayer().setMute(false);
				// 设置音量等级
				if (AppConfig.getInstance().getVoicePlayer().setVolume(volumeLevel) == 1) {
					// 设置成功
					UserSettingManager.putInt("media_volume", volumeLevel);
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_setting_voice);

		initViews();

		loadVolume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 保存音量设置
			saveVolume();
		}

		return super.onKeyDown(keyCode, event);
	}
}
