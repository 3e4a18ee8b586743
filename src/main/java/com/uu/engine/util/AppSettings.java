package com.uu.engine.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 程序运行时的设置
 */
public class AppSettings {

	/** 没有录音权限时不能录音 */
	public boolean isRecordingDisabled() {
		Context ctx = GlobalApplication.appContext;
		return ctx == null || ctx.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
	}
}
