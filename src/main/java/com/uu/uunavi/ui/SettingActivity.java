/*
 * Settings menu that opens the volume, map and about screens and shows a news icon while an update
 * is pending. The icon is reset from UpdateManager.isForceUpdate on each resume. While the screen
 * is in the foreground, newsListener can also turn it on. The listener is added in onResume and
 * removed in onPause, so it is only registered between those two calls.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.appupdate.NewsListener;
import com.uu.uunavi.biz.appupdate.UpdateManager;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * 
 * <pre>
 * 系统设置
 * </pre>
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 新闻是否可用的图标
	 */
	private ImageView newsIcon;
	
	/**
	 * Only onNewsAvailable does anything; the check and download callbacks are empty because this
	 * screen only reacts to news becoming available.
	 */
	private NewsListener newsListener = new NewsListener() {
		@Override
		public void onCheckStart() {}

		@Override
		public void onCheckFinished() {}

		@Override
		public void onDownloadStart() {}

		@Override
		public void onDownloadFinished() {}

		@Override
		public void onNewsAvailable() {
			setNewsVisible(true);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting_layout);
		initViews();
	}
	
	/**
	 * 初始化View。
	 * 
	 * <p>
	 * view设置状态，以及事件绑定(onClick)的代码在此
	 * </p>
	 */
	private void initViews() {
		// 初始化title
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.setting_title);
		TextView titleView = (TextView) titleLayout.findViewById(R.id.common_title_name);
		titleView.setText("设置");
		View leftBtn = titleLayout.findViewById(R.id.common_title_back);
		leftBtn.setOnClickListener(this);
		TextView v_textView = (TextView) findViewById(R.id.app_setting_volume_layout);
		v_textView.setOnClickListener(this);
		TextView m_textView = (TextView) findViewById(R.id.app_setting_map_layout);
		m_textView.setOnClickListener(this);
		LinearLayout helpLayout = (LinearLayout) findViewById(R.id.app_setting_help_layout);
		helpLayout.setOnClickListener(this);
		// newsIcon must be assigned here, since onResume runs after onCreate and calls
		// setNewsVisible, which dereferences it.
		newsIcon = (ImageView) findViewById(R.id.setting_sysNews);
		
	}

	@Override
	public void onClick(View v) {
		int _id = v.getId();
		// One Intent is built per click but used only by the three navigation cases; the back case
		// just finishes.
		Intent intent = new Intent();
		switch (_id) {
		case R.id.common_title_back:
			finish();
			break;
		case R.id.app_setting_volume_layout:
			intent.setClass(SettingActivity.this, SettingVolumeActivity.class);
			startActivity(intent);
			break;
		case R.id.app_setting_map_layout:
			intent.setClass(SettingActivity.this, SettingMapActivity.class);
			startActivity(intent);
			break;
		case R.id.app_setting_help_layout:
			intent.setClass(SettingActivity.this, AboutUUActivity.class);
			startActivity(intent);
			break;
		// Clicks from any other view are ignored.
		default:
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The icon state is recomputed on each resume, so it drops back to hidden if the
		// force-update flag is cleared while the screen is paused.
		setNewsVisible(UpdateManager.isForceUpdate());
		// Removed in every onPause, so added again on each resume.
		UpdateManager.getInstance().addListener(newsListener);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Removal is guarded so it only runs when the listener is actually registered.
		if(UpdateManager.getInstance().hasListener(newsListener)){
			UpdateManager.getInstance().removeListener(newsListener);
		}
	}
	
	
	private void setNewsVisible(boolean showNew){
		if(showNew){
			newsIcon.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so the hidden icon takes no layout space.
			newsIcon.setVisibility(View.GONE);
		}
	}
}
