/*
 * Shows one check box for recommending parking at the destination, read from the user preferences
 * held by UserConfigManager, where 1 means on. The title bar's back button finishes the screen,
 * and its home button calls clearAppState.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.ui.base.BaseActivity;

public class CustomSettingActivity extends BaseActivity {
	private UserPreferences setting;
	private CheckBox recommendCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_setting);
		((TextView) findViewById(R.id.common_title_name)).setText("个性定制");
		findViewById(R.id.common_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		ImageButton rightBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightBtn.setImageResource(R.drawable.title_home);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearAppState();
			}
		});

		recommendCheck = (CheckBox) findViewById(R.id.destination_park_recommend);

		// Any stored value other than 1 shows the box unchecked.
		setting = UserConfigManager.getInstance().getUserPreferences();
		recommendCheck
				.setChecked(setting.getDestinationParkRecommend() == 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check box state is written back as 1 or 0; the choice is saved
		// only when the screen is destroyed.
		saveParkRecommendSetting();
	}

	private void saveParkRecommendSetting() {
		// setting is the object read in onCreate, so the write goes to those same preferences.
		setting.setDestinationParkRecommend(recommendCheck.isChecked() ? 1 : 0);
	}
}
