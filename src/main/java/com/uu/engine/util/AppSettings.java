/*
 * Answers two runtime questions from the global application context: whether recording is blocked
 * because RECORD_AUDIO is not granted, and whether the keyguard is restricting input. Before the
 * context exists, recording counts as disabled and the app as not locked.
 */
package com.uu.engine.util;

import android.Manifest;
import android.app.KeyguardManager;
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

	/** 锁屏中（退到半程时多半是锁了屏）：这时停下正在放的语音 */
	public boolean isAppLocked() {
		Context ctx = GlobalApplication.appContext;
		if (ctx == null) {
			return false;
		}
		// A null KeyguardManager is read as not locked.
		KeyguardManager keyguard = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguard != null && keyguard.inKeyguardRestrictedInputMode();
	}
}
