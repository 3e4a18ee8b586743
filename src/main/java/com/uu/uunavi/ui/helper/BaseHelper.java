/*
 * Base for screen helpers: it keeps the activity a helper serves, shows toasts that skip quick
 * repeats, finds a current or named location through fallbacks, and drives one progress dialog
 * held in a static field that every helper shares. Every toast goes through showToast(Context,
 * String), which posts it to the activity's UI thread. getCurrentLocation tries the live location,
 * then the saved user location, then the location manager's default. Each dialog show method first
 * dismisses any dialog still showing, so only the latest one stays on screen until
 * dismissProgressDialog clears the field.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.biz.bo.LocationInfoBO;
import com.uu.uunavi.biz.bo.ViolationParamBo;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.login.BindPhoneManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.domains.VehicleType;
import com.uu.uunavi.ui.KickedOutActivity;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.CommonProgressDialog;

import uu.com.area.AreaComponent;

/**
 * 辅助基类
 * 
 * @param <ActivityType>
 */
public class BaseHelper<ActivityType extends BaseActivity> {
	/**
	 * Static, so one dialog is shared across every helper and activity, and each show call
	 * replaces whatever was there.
	 */
	public static CommonProgressDialog progressDialog;
	/**
	 * Text and time in milliseconds of the last toast shown, used to drop an identical toast
	 * repeated within 3000 ms.
	 */
	private String lastToastText = "";
	private long lastToastTime = 0;
	private ActivityType activity;
	/**
	 * Account callbacks: a forced logout with the kicked-out code opens KickedOutActivity from
	 * this helper's activity, and a token change resets shared state.
	 */
	protected AccountModule.AccountListener accountListener = new AccountModule.AccountListener() {

		@Override
		public void onStateChanged(int state) {}

		@Override
		public void onLogout() {

		}

		@Override
		public void onForceLogout(int status) {
			if (AccountModule.KICKED_OUT_CODE == status) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), KickedOutActivity.class);
				getActivity().startActivity(intent);
			}
		}

		@Override
		public void onTokenChanged(String oldToken, String newToken) {
			// Resets the cached violation parameters whenever the tokens differ or either one is
			// null, so a change from null to null also resets them.
			if (oldToken == null || newToken == null || !newToken.equals(oldToken)) {
				VehicleType.violationParam = new ViolationParamBo();
			}

			// A non-blank new token marks the bind-phone prompt as dismissed.
			if (ValueUtil.isNotBlank(newToken)) {
				BindPhoneManager.getInstance().setStateDismissed();
			}
		}
	};

	public BaseHelper(ActivityType activity) {
		this.activity = activity;
	}

	public final ActivityType getActivity() {
		return this.activity;
	}

	public final void showToast(final String toastText) {
		showToast(this.activity, toastText);
	}

	public final void showToastResource(int resourceId) {
		showToastById(this.activity, resourceId);
	}

	public final void showToastById(final Context context, final int resourceId) {
		String msg = context.getResources().getString(resourceId);
		showToast(context, msg);
	}

	public final void showToast(final Context context, final String toastText) {
		// Null or empty text shows nothing and leaves the repeat check's state unchanged.
		if (null == toastText || "".equals(toastText)) {
			return;
		}
		// The same text within 3000 ms of the last toast is dropped: "A" at t=0 and "A" at t=2500
		// shows once, while "B" at t=2500 still shows.
		if ((System.currentTimeMillis() - this.lastToastTime) < 3000L && toastText.equals(this.lastToastText)) {
			return;
		}
		// Text and time are recorded before posting, so even a call with a null context counts for
		// the repeat check.
		this.lastToastText = toastText;
		this.lastToastTime = System.currentTimeMillis();
		try {
			// The cast needs an Activity; any other Context throws ClassCastException, which the
			// catch prints and swallows, so no toast appears.
			if (null != context) {
				((Activity) context).runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the helper; the result is built fresh on each call and is never null.
	 */
	public final synchronized GeoPoint getCurrentLocation() {
		GeoPoint geoPoint = new GeoPoint(0, 0);

		// 获取定位模块位置
		LocationInfoBO locationBO = LocationManager.getInstance().getLocationInfo();
		if (null != locationBO) {
			geoPoint.latitude = locationBO.getLongitude();
			geoPoint.longitude = locationBO.getLatitude();
			// Only a point that passes isPositive is returned here; otherwise the saved location
			// is tried.
			if (geoPoint.isPositive()) {
				return geoPoint;
			}
		}

		// 获取保存的位置
		GeoPoint savedPoint = UserSettingManager.getUserLocation();
		if (null != savedPoint && savedPoint.isPositive()) {
			geoPoint.latitude = savedPoint.latitude;
			geoPoint.longitude = savedPoint.longitude;
		}

		// 获取默认位置
		else {
			// Neither the live location nor the saved one is usable, so the location manager's
			// default point is used.
			LocationManager.getInstance();
			geoPoint = LocationManager.getDefaultPoint();
		}

		return geoPoint;
	}

	/**
	 * Uses the live location when the name matches the user's area under AreaManager.isSameValue,
	 * otherwise the point of the area found by that name; the fixed starting point is kept when
	 * neither gives one.
	 */
	public final synchronized GeoPoint getPointForAddress(String addressName) {
		GeoPoint geoPoint = new GeoPoint(367782605, 1072863929);

		AreaManager.getInstance();
		AreaComponent userArea = AreaManager.getUserArea();
		String userAreaName = userArea != null ? userArea.getName() : "";
		AreaManager.getInstance();
		if (AreaManager.isSameValue(userAreaName, addressName)) {
			// 获取定位模块位置
			LocationInfoBO locationBO = LocationManager.getInstance().getLocationInfo();
			if (null != locationBO) {
				geoPoint = new GeoPoint(locationBO.getLongitude(), locationBO.getLatitude());
			}
		} else {
			// 按地址名查找区域
			AreaComponent area = SrchAddrInfoProvider.findByName(addressName);
			if (null != area) {
				geoPoint = area.getPoint();
			}
		}

		return geoPoint;
	}

	public static void showProgressDialog(final Context context, final CharSequence title, final CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Without a cancel listener the title and cancelable flag are passed; with one, a
			// different constructor takes only the message and the listener.
			if (cancelListener == null) {
				progressDialog = new CommonProgressDialog(context, title, message, cancelable);
			} else {
				progressDialog = new CommonProgressDialog(context, message, cancelListener);
			}
			// Outside touches never dismiss the dialog, whichever constructor built it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same replacement rule as showProgressDialog, but never cancelable and shown through
	 * showLargeText instead of show.
	 */
	public static void showWaitDialog(final Context context, final CharSequence title, final CharSequence message) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = new CommonProgressDialog(context, title, message, false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.showLargeText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Clearing the field makes the next show start fresh and turns repeat calls into
				// no-ops.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null view, otherwise the trimmed text, which may be empty.
	 */
	public static String getTextTrimmed(TextView textView) {
		String result = null;
		if (textView != null) {
			result = textView.getText().toString().trim();
		}
		return result;
	}

	/**
	 * Hides the keyboard for the field's window; any failure, including a null field, is printed
	 * and ignored.
	 */
	public static void hideSoftInput(View field) {
		try {
			((InputMethodManager) field.getContext().getSystemService("input_method")).hideSoftInputFromWindow(field.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
