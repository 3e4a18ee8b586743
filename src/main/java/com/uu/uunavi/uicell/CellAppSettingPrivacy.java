/*
 * Shows the privacy screen, whose one working control is a distance checkbox seeded from the
 * new-message settings that onCreate fetches from ImManager. If the fetch fails or returns null, a
 * toast is shown and the screen finishes before any view is bound. On destroy, the fetched
 * settings are copied into a new object with the checkbox state as the distance value and sent
 * back to ImManager. The write therefore happens however the screen closes, and both header
 * buttons just finish.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.bean.vo.NewMessageSettings;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

public class CellAppSettingPrivacy extends UIActivity {
	private LinearLayout distanceLayout;
	private RelativeLayout contactLayout;
	CheckBox distanceCheck;

	private int savedShowDistance;
	private NewMessageSettings messageSettings;

	/**
	 * Must run only after messageSettings is set, because it reads isDistance from it to seed the
	 * checkbox.
	 */
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("隐私");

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
				finish();
			}
		});
		rightButton.setImageDrawable(getResources().getDrawable(R.drawable.app_setting_save_seletor));

		// distance
		distanceCheck = (CheckBox) findViewById(R.id.check_distance);
		distanceCheck.setChecked(messageSettings.isDistance());
		distanceLayout = (LinearLayout) findViewById(R.id.layout_distance);
		distanceLayout.setOnClickListener(new LinearLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				distanceCheck.setChecked(!distanceCheck.isChecked());
			}
		});

		// 对联系人可见
		contactLayout = (RelativeLayout) findViewById(R.id.layout_contact_visible);
		contactLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Writes show_distance as 1 or 0 when the checkbox state differs from savedShowDistance.
	 */
	final void saveDistance() {
		// check save or not
		int nshow = 0;
		nshow = distanceCheck.isChecked() ? 1 : 0;
		if (savedShowDistance != nshow) {
			UserSettingManager.putInt("show_distance", nshow);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_setting_privacy);
		
		try {
			messageSettings = ImManager.getInstance().getNewMessageSettings();
			// A null result returns before initViews is called, so distanceCheck stays null and
			// onDestroy skips the write.
			if(messageSettings == null) {
				showToast("获取新消息设置失败，请重试！");
				finish();
				return;
			}
			initViews();
		} catch (Exception e) {
			showToast("获取新消息设置失败，请重试！");
			finish();
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// A new settings object is sent only when fetching succeeded and the views were built.
		if(messageSettings != null && distanceCheck != null) {
			// Accepted, voice, vibrate and dnd are carried over unchanged from the fetched object;
			// only distance comes from this screen.
			NewMessageSettings settings = new NewMessageSettings();
			settings.setAccepted(messageSettings.isAccepted());
			settings.setVoice(messageSettings.isVoice());
			settings.setVibrate(messageSettings.isVibrate());
			settings.setDnd(messageSettings.isDnd());
			settings.setDistance(distanceCheck.isChecked());
			ImManager.getInstance().setNewMessageSettings(settings);
		}
		super.onDestroy();
	}
}
