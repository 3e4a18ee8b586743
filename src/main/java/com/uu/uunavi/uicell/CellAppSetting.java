/*
 * Settings hub page. It sets the title, makes the left button finish the page, and routes clicks
 * on its three entries to the map, voice and privacy settings pages through one shared onClick.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 设置页面：地图、语音与隐私三项，各打开自己的设置页
 */
public class CellAppSetting extends UIActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_app_setting);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_app_setting_title);
		// The left button closes only this page.
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		findViewById(R.id.app_setting_map).setOnClickListener(this);
		findViewById(R.id.app_setting_voice).setOnClickListener(this);
		findViewById(R.id.app_setting_privacy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Switches on the view id. The activity itself listens to all three entries, and any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.app_setting_map:
			startActivity(new Intent(this, CellAppSettingMap.class));
			break;
		case R.id.app_setting_voice:
			startActivity(new Intent(this, CellAppSettingVoice.class));
			break;
		case R.id.app_setting_privacy:
			startActivity(new Intent(this, CellAppSettingPrivacy.class));
			break;
		default:
			break;
		}
	}
}
