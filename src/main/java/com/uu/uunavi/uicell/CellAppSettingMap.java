/*
 * Shows the map settings screen: a day/night radio pair and three checkboxes for track nodes, mark
 * points and history destinations. onCreate binds the views and then loads the stored values from
 * UserSettingManager. The radio listener keeps mapColor in step with the choice, while each
 * checkbox holds its own state until saveSettings compares it with the value read at load and
 * writes only the differences. Saving runs from the right-hand button or the back key, and the
 * left button closes the screen without saving. A changed map color is stored, passed to
 * SolvevelManager and flagged for a map refresh.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.route.manager.RouteManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.MapRefreshFlag;
import com.uu.uunavi.uicommon.UIActivity;

public class CellAppSettingMap extends UIActivity {

	private RadioGroup mapColorGroup;
	RadioButton dayModeRadio;
	private RadioButton nightModeRadio;

	/**
	 * Current map color choice, 0 for day and 1 for night as set by the radio listener;
	 * loadSettings may also leave the stored -1 here, which is shown as day.
	 */
	int mapColor;
	/**
	 * Each saved* field holds the value read in loadSettings and is the baseline that saveSettings
	 * compares against.
	 */
	private int savedTrackNode;
	CheckBox trackNodeCheck;
	private int savedMarkPoint;
	CheckBox markPointCheck;
	private int savedHistoryDest;
	CheckBox historyDestCheck;
	private int savedMapColor;

	private LinearLayout trackNodeLayout;
	private LinearLayout markPointLayout;
	private LinearLayout historyDestLayout;

	/**
	 * Sets mapColor from the checked radio id, then highlights the chosen button's text and dims
	 * the other. It relies on the day button being child 0 and the night button child 1 of the
	 * group. Any other id leaves mapColor and the colors unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener colorChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int choosed) {
			switch (choosed) {
			case R.id.day_mode:
				mapColor = 0;
				((RadioButton) radioGroup.getChildAt(0)).setTextColor(getResources().getColor(
						R.color.text_theme_light_blue));
				((RadioButton) radioGroup.getChildAt(1)).setTextColor(getResources().getColor(
						R.color.half_transparent));

				break;
			case R.id.night_mode:
				mapColor = 1;
				((RadioButton) radioGroup.getChildAt(1)).setTextColor(getResources().getColor(
						R.color.text_theme_light_blue));
				((RadioButton) radioGroup.getChildAt(0)).setTextColor(getResources().getColor(
						R.color.half_transparent));

				break;
			}

		}

	};

	/**
	 * Binds the title, the close and save buttons and the setting controls. It must run before
	 * loadSettings, which writes into these views. Tapping a row layout toggles its checkbox, so
	 * the whole row acts as the switch.
	 */
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("地图");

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
				saveSettings();
			}
		});
		rightButton.setImageDrawable(getResources().getDrawable(R.drawable.app_setting_save_seletor));

		// map color
		mapColorGroup = (RadioGroup) findViewById(R.id.radio_map_color);
		dayModeRadio = (RadioButton) findViewById(R.id.day_mode);
		nightModeRadio = (RadioButton) findViewById(R.id.night_mode);
		// The listener is installed here, before loadSettings runs. A radio whose check state
		// changes during loading therefore also goes through the listener and gets its text colors
		// set.
		mapColorGroup.setOnCheckedChangeListener(colorChangeListener);

		// mark point
		markPointCheck = (CheckBox) findViewById(R.id.check_mark_point);
		markPointLayout = (LinearLayout) findViewById(R.id.layout_mark_point);
		markPointLayout.setOnClickListener(new LinearLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				markPointCheck.setChecked(!markPointCheck.isChecked());
			}
		});

		// history destination
		historyDestCheck = (CheckBox) findViewById(R.id.check_dest_history);
		historyDestLayout = (LinearLayout) findViewById(R.id.layout_dest_history);
		historyDestLayout.setOnClickListener(new LinearLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				historyDestCheck.setChecked(!historyDestCheck.isChecked());
			}
		});

		//  track node
		trackNodeCheck = (CheckBox) findViewById(R.id.check_node_track);
		trackNodeLayout = (LinearLayout) findViewById(R.id.layout_node_track);
		trackNodeLayout.setOnClickListener(new LinearLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackNodeCheck.setChecked(!trackNodeCheck.isChecked());
			}
		});
	}

	/**
	 * Reads each stored value, keeps it as the saved baseline and checks the matching control. For
	 * map color, -1 and 0 both check the day button, 1 checks night, and any other value checks
	 * neither.
	 */
	private void loadSettings() {
		// map color
		mapColor = UserSettingManager.getInt("map_color");

		savedMapColor = mapColor;
		switch (mapColor) {
		case -1:
		case 0:
			dayModeRadio.setChecked(true);
			break;
		case 1:
			nightModeRadio.setChecked(true);
			break;
		default:
			break;
		}

		//划线
		savedTrackNode = UserSettingManager.getInt("track_node");
		// Only a stored 1 counts as on; 0, -1 or any other value leaves the box unchecked. The
		// same rule holds for the other two boxes.
		if (1 == savedTrackNode) {
			trackNodeCheck.setChecked(true);
		}
		else {
			trackNodeCheck.setChecked(false);
		}

		//标点
		savedMarkPoint = UserSettingManager.getInt("mark_point");
		if (1 == savedMarkPoint) {
			markPointCheck.setChecked(true);
		}
		else {
			markPointCheck.setChecked(false);
		}

		//历史目的地
		savedHistoryDest = UserSettingManager.getInt("histroy_dest");
		if (1 == savedHistoryDest) {
			historyDestCheck.setChecked(true);
		}
		else {
			historyDestCheck.setChecked(false);
		}
	}

	/**
	 * Writes only the settings that changed since loading. Only savedTrackNode is updated
	 * afterwards, so saving twice does not start or stop node tracking again, while the other
	 * changed settings are written again.
	 */
	final void saveSettings() {
		// check save or not
		int nshow = 0;

		// nshow is reused for all three boxes: 1 if the box is checked, else 0. It is then
		// compared with the value read at load.
		if (trackNodeCheck.isChecked()) {
			nshow = 1;
		}

		if (savedTrackNode != nshow) {
			UserSettingManager.putInt("track_node", nshow);
			savedTrackNode = nshow;

			// Besides storing the flag, a change starts or stops node tracking in RouteManager at
			// once.
			if (nshow == 1) {
				RouteManager.startTrackNode();
			}
			else {
				RouteManager.stopTrackNode();
			}
		}

		// applyMapColor both stores the color and switches SolvevelManager, so no separate putInt
		// is needed here.
		if (savedMapColor != mapColor) {
			// map color
			MapRefreshFlag.set(true);
			applyMapColor();
		}
		// mark point
		nshow = markPointCheck.isChecked() ? 1 : 0;
		if (savedMarkPoint != nshow) {
			UserSettingManager.putInt("mark_point", nshow);
		}

		// histroy destination
		nshow = historyDestCheck.isChecked() ? 1 : 0;
		if (savedHistoryDest != nshow) {
			UserSettingManager.putInt("histroy_dest", nshow);
		}
	}

	/**
	 * Stores mapColor and calls setDayOrNight with true for 0 and for any value other than 1, so
	 * -1 yields day mode. It ends by posting UI message 17163.
	 */
	public void applyMapColor() {
		UserSettingManager.putInt("map_color", mapColor);
		switch (mapColor) {
		case 0:
			com.solvevel.android.SolvevelManager.setDayOrNight(true);
			break;
		case 1:
			com.solvevel.android.SolvevelManager.setDayOrNight(false);
			break;
		default:
			com.solvevel.android.SolvevelManager.setDayOrNight(true);
			break;

		}
		UIActivity.UIPostMe(17163);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_map);

		initViews();

		loadSettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back key saves before the default handling runs, so leaving by back keeps the changes;
	 * the left button does not.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 保存地图设置
			saveSettings();
		}

		return super.onKeyDown(keyCode, event);
	}
}
