/*
 * Edits the map settings: day or night colour, the marker and history-destination layers, and
 * track recording. onCreate reads the stored values into checkboxes, and the two colour boxes act
 * as a pair that cannot both be off. The layer boxes show or hide map layers as soon as they
 * change. saveSettings writes only the values that differ from what was loaded, and runs on the
 * back key, the back button and the title right button. Each pause uploads the preferences on a
 * background task.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.track.TrackRecorder;
import com.uu.uunavi.ui.base.BaseActivity;

public class SettingMapActivity extends BaseActivity implements View.OnClickListener{
	private CheckBox dayColorCheck;
	private CheckBox nightColorCheck;
	private CheckBox markerCheck;
	private CheckBox historyCheck;
	private CheckBox trackCheck;
	/**
	 * Colour mode as loaded; saveSettings compares colorMode with it to decide whether to write.
	 */
	private int originalColorMode;
	/**
	 * Current colour choice, 0 for day and 1 for night, updated by colorListener.
	 */
	private int colorMode;
	/**
	 * markerValue, historyValue and trackValue keep the loaded values and are never updated
	 * afterwards, so every save compares against the state at load time.
	 */
	private int markerValue;
	private int historyValue;
	private int trackValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_map);
		initViews();
		loadSettings();
		// tagListener is bound only after loadSettings, so loading the layer checkboxes does not
		// call showLayer or hideLayer. colorListener is bound earlier in initViews, so it does run
		// during loading and makes the loaded colour box non-clickable.
		bindCheckListeners();
	}
	
	/**
	 * 为标记点和历史目的地的CheckBox绑定监听器
	 */
	private void bindCheckListeners(){
		markerCheck.setOnCheckedChangeListener(tagListener);
		historyCheck.setOnCheckedChangeListener(tagListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The upload runs off the UI thread on every pause, including pauses where nothing
		// changed.
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				UserConfigManager.getInstance().uploadUserPreferences();
			}
		});
	}

	/**
	 * 初始化所有用到的View
	 */
	private void initViews() {
		// 初始化title
		((TextView) findViewById(R.id.common_title_name)).setText("地图");
		findViewById(R.id.common_title_back).setOnClickListener(this);
		((ImageButton) findViewById(R.id.common_title_right_btn)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.common_title_right_btn)).setImageResource(R.drawable.title_home);
		((ImageButton) findViewById(R.id.common_title_right_btn)).setOnClickListener(this);
		
		dayColorCheck = (CheckBox) findViewById(R.id.setting_day_color_check);
		dayColorCheck.setTag(Integer.valueOf(0));
		dayColorCheck.setOnCheckedChangeListener(colorListener);
		
		nightColorCheck = (CheckBox) findViewById(R.id.setting_night_color_check);
		nightColorCheck.setOnCheckedChangeListener(colorListener);
		nightColorCheck.setTag(Integer.valueOf(1));
		
		markerCheck = (CheckBox)findViewById(R.id.setting_map_mark_point_box);
		// These tag strings are the keys tagListener matches on to pick the layer.
		markerCheck.setTag("marker");
		
		historyCheck = (CheckBox)findViewById(R.id.setting_map_check_point_box);
		historyCheck.setTag("historyDest");
		
		// No listener is bound to trackCheck, so a track change takes effect only when
		// saveSettings runs.
		trackCheck = (CheckBox)findViewById(R.id.setting_mark_my_track_box);
		
		LinearLayout trackLay = (LinearLayout)findViewById(R.id.mark_my_track_layout);
		trackLay.setOnClickListener(this);
	}
	
	private UserPreferences getSettings() {
		return UserConfigManager.getInstance().getUserPreferences();
	}
	
	/**
	 * 载入设置
	 */
	private void loadSettings() {
		originalColorMode = colorMode = getSettings().getMapColor();
		// Only 1 shows night; any other stored value shows day.
		if (getSettings().getMapColor() == 1) {
			nightColorCheck.setChecked(true);
		} else {
			dayColorCheck.setChecked(true);
		}
		
		markerValue = UserSettingManager.getInt("mark_point");
		// For each flag, 1 means checked and any other value means unchecked.
		if(1 == markerValue){
			markerCheck.setChecked(true);
		}else{
			markerCheck.setChecked(false);
		}
		
		historyValue = UserSettingManager.getInt("histroy_dest");
		if(1 == historyValue){
			historyCheck.setChecked(true);
		}else{
			historyCheck.setChecked(false);
		}
		
		trackValue = getSettings().getTrackNode();
		if(1 ==trackValue){
			trackCheck.setChecked(true);
		}else{
			trackCheck.setChecked(false);
		}
	}
	
	/**
	 * 保存设置
	 */
	private void saveSettings() {
		// Example: markerValue loaded as 1 and the box now unchecked gives markTag 0, which
		// differs, so setMarkPoint(0) is written. An unchanged box writes nothing.
		if(originalColorMode != colorMode) {
			// colorListener has already written the new colour when the box was checked, so this
			// repeats that write.
			getSettings().setMapColor(colorMode);
		}
		
		int markTag = markerCheck.isChecked() ? 1 : 0;
		if(markerValue != markTag){
			getSettings().setMarkPoint(markTag);
		}
		
		int histTag = historyCheck.isChecked() ? 1 : 0;
		if(historyValue != histTag){
			getSettings().setHistoryDest(histTag);
		}
		
		int trackTag = trackCheck.isChecked() ? 1 : 0;
		if(trackValue != trackTag){
			getSettings().setTrackNode(trackTag);
			// A track change also starts or stops TrackRecorder straight away, so recording
			// follows the saved setting.
			if(trackTag == 1){
				TrackRecorder.getInstance().startRecording();
			}else{
				TrackRecorder.getInstance().stopRecording();
			}
		}
	}
	
	/**
	 * CheckBox状态变化监听器
	 */
	private CompoundButton.OnCheckedChangeListener colorListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the checked event acts. Checking one box unchecks the other and makes the
			// checked one non-clickable, so exactly one stays selected. The nested
			// setChecked(false) call re-enters this listener with isChecked false and is ignored.
			switch(buttonView.getId()) {
			case R.id.setting_day_color_check:
				if(isChecked) {
					getSettings().setMapColor(0);
					nightColorCheck.setChecked(false);
					nightColorCheck.setClickable(true);
					buttonView.setClickable(false);
					colorMode = 0;
				}
				break;
			case R.id.setting_night_color_check:
				if(isChecked) {
					getSettings().setMapColor(1);
					dayColorCheck.setChecked(false);
					dayColorCheck.setClickable(true);
					buttonView.setClickable(false);
					colorMode = 1;
				}
				break;
			}
		}
	};
	/**
	 * 对CheckBox的Tag进行监听的监听器
	 */
	private CompoundButton.OnCheckedChangeListener tagListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The cast holds because this listener is bound only to the marker and history boxes,
			// both tagged with Strings.
			String tag = (String) buttonView.getTag();
			if(tag.equals("marker")){
				if(isChecked){
					MapLayerManager.getInstance().showLayer(LayerType.MARK_POINT);
				}else{
					MapLayerManager.getInstance().hideLayer(LayerType.MARK_POINT);
				}
			}else if(tag.equals("historyDest")){
				if(isChecked){
					MapLayerManager.getInstance().showLayer(LayerType.HISTORY_DEST);
				}else{
					MapLayerManager.getInstance().hideLayer(LayerType.HISTORY_DEST);
				}
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int iKeyCode = keyCode;
		// The settings are saved before the default back handling, which closes the screen.
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.common_title_back:
			saveSettings();
		    finish();
			break;
		case R.id.common_title_right_btn:
			saveSettings();
			// Settings are saved first so they are stored before clearAppState runs.
			clearAppState();
			break;
		case R.id.mark_my_track_layout:
			// A click on the row toggles the checkbox, so the whole row acts as the target; the
			// stored value changes only on save.
			if(trackCheck.isChecked()){
				trackCheck.setChecked(false);
			}else{
				trackCheck.setChecked(true);
			}
			break;
		}
	}
}
