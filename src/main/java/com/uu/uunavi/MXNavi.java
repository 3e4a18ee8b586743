/*
 * Sits at the bottom of the page stack. When it is created, it prepares the map SDK, offline data,
 * the area list, the session and the primary config, then opens the main map page CellFU1 with the
 * extras it received. When the user comes back here and no other page is left, the program
 * finishes.
 */
package com.uu.uunavi;

import android.content.Intent;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.core.EngineCore;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.startup.ConfigLoadTask;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.UIActivity;

import uu.com.area.AreaModule;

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
		// 进程里第一次打开时建立 SDK 的上下文与地图（数据放在程序的文件目录下）；每次都取离线地图的区域列表
		if (SolvevelManager.getOfflineDataManager() == null) {
			SolvevelManager.initContext(getApplicationContext());
			SolvevelManager.initMap(getFilesDir().getPath() + "/map", true);
		}
		EngineCore.getInstance().initOffline();
		// 城市设置页列出的省市（主程序在启动时做这一步）
		AreaModule.getInstance().init();
		// 本程序打开的主程序页面（注册、验证码登录）要主程序启动时建立的会话（没有时它们结束程序）与读出的用户设置
		SessionHolder.getInstance().setSession(new Session());
		// A failed primary config load is only printed, and the main map page still opens.
		try {
			new ConfigLoadTask().loadPrimaryConfig();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When saved state is present the activity is being recreated, so this is skipped and no
		// second main map page is started.
		if (savedInstanceState == null) {
			Intent intent = new Intent();
			// The incoming intent or its extras may be null, and then the new intent carries no
			// extras.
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
