/*
 * Decides when to show BindPhoneActivity to a logged-in user, using an integer counter stored in
 * preference file bindphone under key isbindphone. Each qualifying checkBindPhone call moves the
 * counter 1→2→3→1 and launches the activity only on the step from 3 to 1. setStatePending and
 * setStateDismissed set the counter directly.
 */
package com.uu.uunavi.biz.mine.login;

import android.app.Activity;
import android.content.Intent;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountBindPhoneResult;
import com.uu.uunavi.ui.BindPhoneActivity;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.SharedPreferencesUtil;

public class BindPhoneManager {

	private static BindPhoneManager instance;
	private AccountModule accountModule;
	
	public BindPhoneManager(){
		accountModule = AccountModule.getInstance();
	}
	
	public static BindPhoneManager getInstance(){
		if (instance == null) {
			instance = new BindPhoneManager();
		}
		return instance;
	}
	
	/**
	 * 检查是否需要绑定手机号码
	 * @param activity
	 */
	public final void checkBindPhone(Activity activity) {
		if (accountModule.getLoginState() == AccountModule.LOGGED_IN) {
			AccountBindPhoneResult acountBindPhoneResult = AccountModule.getBoundPhone();

			if (acountBindPhoneResult == null) {
				return;
			}

			// A call qualifies only when the bound-phone result is consumed and the phone is
			// either not required or not exempt; a null result returns at once.
			if (acountBindPhoneResult.getConsumed()
					&& (!acountBindPhoneResult.getPhoneRequired() || !acountBindPhoneResult.getPhoneExempt())) {

				int phoneStatus = SharedPreferencesUtil.readInt(activity, "bindphone", "isbindphone");

				// Any value other than 1, 2 or 3 does nothing. Example: after setStatePending
				// writes 1, the first two qualifying checks step to 2 and 3, and the third shows
				// the activity. After setStateDismissed writes 3, the next qualifying check shows
				// it.
				switch (phoneStatus) {
				case 1:
					SharedPreferencesUtil.saveInt(NormandyApplication.appContext, "bindphone", "isbindphone", 2);
					break;
				case 2:
					SharedPreferencesUtil.saveInt(NormandyApplication.appContext, "bindphone", "isbindphone", 3);
					break;
				case 3:
					SharedPreferencesUtil.saveInt(NormandyApplication.appContext, "bindphone", "isbindphone", 1);
					Intent intent = new Intent(activity, BindPhoneActivity.class);
					activity.startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 设置为提示延后状态
	 */
	public static void setStatePending() {
		SharedPreferencesUtil.saveInt(NormandyApplication.appContext, "bindphone", "isbindphone", 1);
	}
	
	
	/**
	 * 设置为取消绑定状态
	 */
	public static void setStateDismissed(){
		SharedPreferencesUtil.saveInt(NormandyApplication.appContext, "bindphone", "isbindphone", 3);
	}

}
