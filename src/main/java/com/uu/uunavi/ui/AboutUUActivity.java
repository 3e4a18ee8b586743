/*
 * Shows the about page: the title, the app name followed by NormandyApplication.versionName, and a
 * back, an appraise and a share button. All three buttons use this activity as their listener, so
 * onClick tells them apart by view id. The appraise and share buttons each build a new
 * AppraisalManager or AboutUUShareDialog on every click, and no state is kept between clicks.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.appupdate.AppraisalManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.AboutUUHelper;

/**
 * 关于界面：版本信息、给应用评价、分享给好友
 */
public class AboutUUActivity extends BaseActivity implements View.OnClickListener {

	private AboutUUHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_uu);
		helper = new AboutUUHelper(this);

		((TextView) findViewById(R.id.common_title_name)).setText(R.string.about_uu_title);
		((TextView) findViewById(R.id.about_uu_version)).setText(
				getString(R.string.app_name) + " " + NormandyApplication.versionName);
		// Each of these ids needs a matching case in onClick, or its click falls to the default
		// branch and does nothing.
		findViewById(R.id.common_title_back).setOnClickListener(this);
		findViewById(R.id.about_uu_appraise_btn).setOnClickListener(this);
		findViewById(R.id.about_uu_share_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_back:
				finish();
				break;
			case R.id.about_uu_appraise_btn:
				// 评价框：好评取应用市场列表选择市场，或去用户反馈
				new AppraisalManager(this).showAppraisalDialog();
				break;
			case R.id.about_uu_share_btn:
				new AboutUUShareDialog(this).show();
				break;
			default:
				break;
		}
	}
}
