/*
 * Preference screen for map colour, screen switch, mark point, user eye, history destination and
 * media volume. onCreate reads each stored int from UserSettingManager into both savedSettings and
 * currentSettings. It then checks the matching widgets and only afterwards attaches the listeners,
 * which receive the activity. On the back key, saveSettings compares the two snapshots field by
 * field and writes only the currentSettings values that differ, then the screen closes.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.uicommon.DisplayHelper;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 功能：偏好设置
 * 
 */
public class CellPreferenceSetting extends UIActivity {
    private LinearLayout markPointRow;
    private LinearLayout userEyeRow;
    private LinearLayout historyDestRow;
    private LinearLayout volumeOffRow;
    private LinearLayout volumeMidRow;
    private LinearLayout volumeHighRow;
    private LinearLayout screenSwitchRow;

    private RadioGroup mapColorGroup;
    RadioButton dayModeButton;
    private RadioButton nightModeButton;

    RadioButton volumeOffButton;
    RadioButton volumeMidButton;
    RadioButton volumeHighButton;

    CheckBox screenSwitchBox;
    CheckBox markPointBox;

    CheckBox userEyeBox;
    CheckBox historyDestBox;

    /**
     * The working values. They start equal to savedSettings, and it is these that saveSettings
     * writes back.
     */
    PreferenceValues currentSettings = new PreferenceValues(
	this);
    /**
     * Snapshot of the stored values at opening; a value is written only when currentSettings
     * differs from it.
     */
    private PreferenceValues savedSettings = new PreferenceValues(
	this);

    private View.OnClickListener rowClickListener = new PreferenceRowClickListener(this);

    private RadioGroup.OnCheckedChangeListener mapColorListener = new MapColorChangeListener(this);

    private CompoundButton.OnCheckedChangeListener volumeListener = new VolumeChangeListener(this);

    private CompoundButton.OnCheckedChangeListener historyDestListener = new HistoryDestChangeListener(this);

    private CompoundButton.OnCheckedChangeListener markPointListener = new MarkPointChangeListener(this);

    private CompoundButton.OnCheckedChangeListener userEyeListener = new UserEyeChangeListener(this);

    private CompoundButton.OnCheckedChangeListener screenSwitchListener = new ScreenSwitchChangeListener(this);

    final void saveSettings() {
	// A map colour change notifies DisplayHelper, stores the value and sets day for 0, night for 1
	// and day for anything else, then calls UIPostMe. For example, stored 0 with current 1 writes
	// 1 and sets night.
	if (currentSettings.mapColor != savedSettings.mapColor) {
	    DisplayHelper.onMapColorChanged();
	    UserSettingManager.putInt(
		"map_color",
		currentSettings.mapColor);
	    switch (currentSettings.mapColor) {
	    case 0:
		SolvevelManager.setDayOrNight(true);
		break;
	    case 1:
		SolvevelManager.setDayOrNight(false);
		break;
	    default:
		SolvevelManager.setDayOrNight(true);
		break;
	    }
	    UIPostMe(17163);
	}

	if (currentSettings.screenSwitch != savedSettings.screenSwitch) {
	    DisplayHelper.onScreenSwitchChanged();
	    UserSettingManager.putInt(
		"screen_switch",
		currentSettings.screenSwitch);
	}

	if (currentSettings.markPoint != savedSettings.markPoint) {
	    UserSettingManager.putInt(
		"mark_point",
		currentSettings.markPoint);
	}

	// onCreate reads these keys under the same spellings, so "user_eeye" and "histroy_dest" must
	// stay identical on both sides or saved values stop being found.
	if (currentSettings.userEye != savedSettings.userEye) {
	    UserSettingManager.putInt(
		"user_eeye",
		currentSettings.userEye);
	}

	if (currentSettings.historyDest != savedSettings.historyDest) {
	    UserSettingManager.putInt(
		"histroy_dest",
		currentSettings.historyDest);
	}

	if (currentSettings.mediaVolume != savedSettings.mediaVolume) {
	    int mediaVolume = currentSettings.mediaVolume;
	    // The volume is stored only when the voice player's setVolume returns 1. Any other return
	    // keeps the old stored volume, which is what the next opening shows.
	    if (1 == AppConfig.getInstance().getVoicePlayer()
		.setVolume(mediaVolume)) {
		UserSettingManager.putInt(
		    "media_volume",
		    mediaVolume);
	    }
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(2130903111);

	RelativeLayout title = (RelativeLayout) findViewById(2131427355);
	TextView title_for_Text = (TextView) title.findViewById(2131427389);
	title_for_Text.setText(getResources().getString(2131230938));
	View backBtn = findViewById(2131427388);
	backBtn.setOnClickListener(new PreferenceBackClickListener(this));
	View selectBtn = findViewById(2131427391);
	selectBtn.setOnClickListener(new PreferenceLocateClickListener(this));

	mapColorGroup = (RadioGroup) findViewById(2131427678);
	dayModeButton = (RadioButton) findViewById(2131427679);
	nightModeButton = (RadioButton) findViewById(2131427680);

	volumeOffButton = (RadioButton) findViewById(2131427689);
	volumeMidButton = (RadioButton) findViewById(2131427691);
	volumeHighButton = (RadioButton) findViewById(2131427693);

	screenSwitchBox = (CheckBox) findViewById(2131427695);
	markPointBox = (CheckBox) findViewById(2131427683);
	userEyeBox = (CheckBox) findViewById(2131427685);
	historyDestBox = (CheckBox) findViewById(2131427687);

	markPointRow = (LinearLayout) findViewById(2131427681);
	userEyeRow = (LinearLayout) findViewById(2131427684);
	historyDestRow = (LinearLayout) findViewById(2131427686);
	volumeOffRow = (LinearLayout) findViewById(2131427688);
	volumeMidRow = (LinearLayout) findViewById(2131427690);
	volumeHighRow = (LinearLayout) findViewById(2131427692);
	screenSwitchRow = (LinearLayout) findViewById(2131427694);

	currentSettings.mapColor = UserSettingManager.getInt(
	    "map_color");
	savedSettings.mapColor = currentSettings.mapColor;
	// Map colour -1 and 0 both check the day button; any value other than -1, 0 or 1 checks
	// neither button.
	switch (currentSettings.mapColor) {
	case -1:
	case 0:
	    dayModeButton.setChecked(true);
	    break;
	case 1:
	    nightModeButton.setChecked(true);
	    break;
	default:
	    break;
	}
	// Listeners are attached only after the initial setChecked calls, because an attached
	// checked-change listener would fire for the loaded values themselves.
	mapColorGroup.setOnCheckedChangeListener(mapColorListener);

	savedSettings.markPoint = UserSettingManager.getInt(
	    "mark_point");
	currentSettings.markPoint = savedSettings.markPoint;
	// Mark point, user eye and history destination count as on only when the stored value is 1;
	// any other value leaves the box unchecked.
	if (savedSettings.markPoint == 1) {
	    markPointBox.setChecked(true);
	}
	savedSettings.userEye = UserSettingManager.getInt(
	    "user_eeye");
	currentSettings.userEye = savedSettings.userEye;
	if (savedSettings.userEye == 1) {
	    userEyeBox.setChecked(true);
	}
	savedSettings.historyDest = UserSettingManager.getInt(
	    "histroy_dest");
	currentSettings.historyDest = savedSettings.historyDest;
	if (savedSettings.historyDest == 1) {
	    historyDestBox.setChecked(true);
	}
	markPointBox.setOnCheckedChangeListener(markPointListener);
	userEyeBox.setOnCheckedChangeListener(userEyeListener);
	historyDestBox.setOnCheckedChangeListener(historyDestListener);

	currentSettings.screenSwitch = UserSettingManager.getInt(
	    "screen_switch");
	savedSettings.screenSwitch = currentSettings.screenSwitch;
	if (1 == currentSettings.screenSwitch) {
	    screenSwitchBox.setChecked(true);
	} else {
	    screenSwitchBox.setChecked(false);
	}
	screenSwitchBox.setOnCheckedChangeListener(screenSwitchListener);

	savedSettings.mediaVolume = UserSettingManager.getInt("media_volume");
	currentSettings.mediaVolume = savedSettings.mediaVolume;
	// Volume 0, 2 and 3 select off, mid and high. A stored 1 or any other value checks no radio
	// but is still held in both snapshots.
	switch (savedSettings.mediaVolume) {
	case 0:
	    volumeOffButton.setChecked(true);
	    break;
	case 2:
	    volumeMidButton.setChecked(true);
	    break;
	case 3:
	    volumeHighButton.setChecked(true);
	    break;
	default:
	    break;
	}
	volumeOffButton.setOnCheckedChangeListener(volumeListener);
	volumeMidButton.setOnCheckedChangeListener(volumeListener);
	volumeHighButton.setOnCheckedChangeListener(volumeListener);

	// All seven rows share one click listener, which receives the activity.
	markPointRow.setOnClickListener(rowClickListener);
	userEyeRow.setOnClickListener(rowClickListener);
	historyDestRow.setOnClickListener(rowClickListener);
	volumeOffRow.setOnClickListener(rowClickListener);
	volumeMidRow.setOnClickListener(rowClickListener);
	volumeHighRow.setOnClickListener(rowClickListener);
	screenSwitchRow.setOnClickListener(rowClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back saves before finishing, and the event is still passed to super afterwards. Other keys
	// go straight to super without saving.
	if (KeyEvent.KEYCODE_BACK == keyCode) {
	    saveSettings();
	    finish();
	}
	return super.onKeyDown(keyCode, event);
    }
}
