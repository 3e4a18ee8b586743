package com.uu.uunavi;

import android.content.Intent;
import android.os.Bundle;

import com.uu.engine.util.AppConfig;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 老版程序的根页面：页面栈的栈底。打开后进入主地图页，带上收到的推送参数（uucode、type、style、extra）；
 * 主地图页关闭、回到这里时退出
 */
public class MXNavi extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalApplication.isRunning = true;
		// 电话与网络状态（NetworkState）整个程序都读：从根页面起监听，先取一次当前的状态
		AppConfig.getInstance().getTelePhonyProvider().refreshPhoneState();
		// SDK 的检索与算路发到程序设置的地图检索地址
		com.solvevel.android.config.Configure.getConfigure().setMapBusinessUrl(Configure.getInstance().getServerUrl());
		if (savedInstanceState == null) {
			Intent intent = new Intent();
			if (getIntent() != null && getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			intent.setClass(this, CellFU1.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 其他页面都已关闭
		if (activityList.size() <= 1) {
			onActivityFinished();
		}
	}
}
