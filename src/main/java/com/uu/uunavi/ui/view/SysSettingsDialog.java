/*
 * Prompts the user about device conditions found through NetworkUtil, each as a row with a button
 * to the matching system settings screen. The static shouldShow probes airplane mode, GPS, SIM,
 * network and media volume, stores the results in static flags and returns true if any condition
 * needs a prompt. onCreate reads those same flags in refreshRows, so shouldShow must run before
 * the dialog is created. Two rows carry a checkbox; checking it stores 0 for that show value,
 * which turns the check off in later shouldShow calls, and notifies the listener.
 */
package com.uu.uunavi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.util.NetworkUtil;

public class SysSettingsDialog extends Dialog {

	/**
	 * Results of the last shouldShow call, shared by all instances; the defaults describe no
	 * problems, so refreshRows would hide every row if shouldShow never ran.
	 */
	private static boolean hasMobileNetwork = false;
	private static boolean apnEnabled = true;
	private static boolean airplaneMode = false;
	private static boolean gpsEnabled = true;
	private static boolean wifiMobileNotConnected = false;
	private static boolean wifiMobileConflict = false;
	private static boolean lowVolume = false;

	/**
	 * 对话框是否已被用户取消
	 */
	private static boolean cancelledByUser;

	private boolean clickedFlag;
	private AudioManager audioManager;
	private CheckBox wifiSwitchBox;
	private CheckBox volumeCheckBox;

	/**
	 * Last values written by the checkbox listeners: 0 when the box is checked, 1 when it is
	 * cleared.
	 */
	private int mobileDataSetting;
	private int volumeSetting;

	private Context context;
	
	public interface SettingsChangeListener
	{
	    public void onSettingsChanged();
	}
	
	/**
	 * 配置对象
	 */
	private UserConfigManager settingsHolder;
	/**
	 * 监听器
	 */
	private SettingsChangeListener listener;
	
	/**
	 * 按钮 UI元素
	 */
	private View.OnClickListener airplaneClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			clickedFlag = true;
			NetworkUtil.openAirplaneSettings(context);
		}
	};
	
	private View.OnClickListener gpsClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			clickedFlag = true;
			if (context != null)
			{
				NetworkUtil.openLocationSettings(context);
			}

		}
	};

	private View.OnClickListener mobileClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			clickedFlag = true;
			NetworkUtil.openSettings(context);
		}
	};

	private View.OnClickListener apnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			clickedFlag = true;
			NetworkUtil.openApnSettings(context);
		}
	};

	private CompoundButton.OnCheckedChangeListener wifiCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Writes the preference and notifies only when the value changes, so checking a box
			// whose stored value is already 0 does nothing. listener is called without a null
			// check, so the constructor must receive a non-null one.
			boolean needNotify = false;
			int mData = settingsHolder.getUserPreferences().getNetworkShow();
			if (isChecked) {
				mobileDataSetting = 0;

				if (mobileDataSetting != mData) {
					needNotify = true;
				}
			} else {
				mobileDataSetting = 1;

				if (1 != mData) {
					needNotify = true;
				}
			}

			if (needNotify) {
				settingsHolder.getUserPreferences().setNetworkShow(mobileDataSetting);
				listener.onSettingsChanged();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener volumeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			boolean needNotify = false;
			int volData = settingsHolder.getUserPreferences().getMediaVolumeShow();
			if (isChecked) {
				volumeSetting = 0;
				if (volumeSetting != volData) {
					needNotify = true;
				}
			} else {
				volumeSetting = 1;
				if (1 != volData) {
					needNotify = true;
				}
			}
			if (needNotify) {
				settingsHolder.getUserPreferences().setMediaVolumeShow(volumeSetting);
				listener.onSettingsChanged();
			}
		}
	};

	private View.OnClickListener wifiRowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the whole row flips the checkbox, which then runs wifiCheckedListener;
			// refreshRows binds this click only where it also assigns wifiSwitchBox.
			if(wifiSwitchBox.isChecked()) {
				wifiSwitchBox.setChecked(false);
			} else {
				wifiSwitchBox.setChecked(true);
			}
		}
	};


	private View.OnClickListener volumeRowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(volumeCheckBox.isChecked()) {
				volumeCheckBox.setChecked(false);
			} else {
				volumeCheckBox.setChecked(true);
			}
		}
	};

	public SysSettingsDialog(Context context, SettingsChangeListener listener) {
		super(context, R.style.Dialog);
		this.context = context;
		settingsHolder = UserConfigManager.getInstance();
		this.listener = listener;
		// Touching outside cancels the dialog, and the cancel listener set in onCreate records
		// that in cancelledByUser.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_settings_dialog);

		// Kept for onKeyDown, which adjusts the music stream while the dialog is open.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		refreshRows();
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancelledByUser = true;
			}
		});
	}

	/**
	 * While the stored volume show value is 1, volume keys change the music stream here and are
	 * consumed instead of reaching super. The low-volume state is read before and after the
	 * change, and the listener hears only of a flip, e.g. a press that raises the volume out of
	 * the low range; presses that stay on one side send nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean result = true;
		final boolean beforeState = NetworkUtil.isVolumeLow(context);
		if ( 1 == settingsHolder.getUserPreferences().getMediaVolumeShow()) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				// Compares against the volume state after this adjustment.
				if (beforeState != NetworkUtil.isVolumeLow(context)) {
					listener.onSettingsChanged();
				}
				return result;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				if (beforeState != NetworkUtil.isVolumeLow(context)) {
					listener.onSettingsChanged();
				}
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * 获取是否需要显示提示
	 */
	public static boolean shouldShow(Context c) {
		if (cancelledByUser) {
			return false;
		}
		
		// Airplane mode and GPS are always probed; the network probes below run only when airplane
		// mode is off and a SIM is ready.
		airplaneMode = NetworkUtil.isAirplaneModeOn(c);
		gpsEnabled = NetworkUtil.isGpsEnabled(c);

		UserConfigManager settingsHolder =  UserConfigManager.getInstance();
		// -1 marks missing preferences and matches neither 0 nor 1, so with null preferences the
		// Wi-Fi conflict and low-volume checks both stay off.
		int mapVolData = -1;
		int mapData = -1;
		UserPreferences data = settingsHolder.getUserPreferences();
		if (data != null) {
			mapVolData = data.getMediaVolumeShow();
			mapData = data.getNetworkShow();
		}
		// With airplane mode on, or with no SIM, the network flags are reset to their no-problem
		// values so results from an earlier call add no rows; hasMobileNetwork keeps its old value
		// in the airplane case.
		if (airplaneMode) {
			apnEnabled = true;
			wifiMobileConflict = false;
			wifiMobileNotConnected = false;
		} else {
			hasMobileNetwork = NetworkUtil.isSimReady(c);
			if (hasMobileNetwork) {
				// Only a stored network show value of 1 enables the Wi-Fi conflict check; checking
				// the Wi-Fi row's box stores 0 and turns it off.
				if (1 == mapData) {
					wifiMobileConflict = NetworkUtil.isWifiOnly(c);
				} else {
					wifiMobileConflict = false;
				}
				apnEnabled = NetworkUtil.isNonWapNetwork(c);
				wifiMobileNotConnected = NetworkUtil.isOffline(c);
			} else {
				apnEnabled = true;
				wifiMobileConflict = false;
				wifiMobileNotConnected = false;
			}
		}
		if (1 == mapVolData) {
			lowVolume = NetworkUtil.isVolumeLow(c);
		} else {
			lowVolume = false;
		}
		// True when any single condition needs a prompt, e.g. GPS off with everything else fine
		// returns true.
		return airplaneMode || wifiMobileConflict || !gpsEnabled || wifiMobileNotConnected || lowVolume || !apnEnabled;
	}
	
	/**
	 * 刷新页面
	 */
	private void refreshRows() {

		// Each condition follows one pattern: when it holds, fill its row's tip and description
		// and bind its button or checkbox; otherwise hide the row and, for most rows, its
		// separator.
		if (airplaneMode) {
			RelativeLayout airlineModeLayout = (RelativeLayout) findViewById(R.id.airlineModeLayout);
			TextView airlineModeTip = (TextView) airlineModeLayout.findViewById(R.id.tip_text);
			airlineModeTip.setText(R.string.airLineMode);
			TextView airlineModeDescribe = (TextView) airlineModeLayout.findViewById(R.id.tip_describe_text);
			airlineModeDescribe.setText(R.string.airLineModeDescribe);
			Button airlineButton = (Button) airlineModeLayout.findViewById(R.id.set_btn);
			airlineButton.setOnClickListener(airplaneClickListener);
		} else {
			RelativeLayout airlineModeLayout = (RelativeLayout) findViewById(R.id.airlineModeLayout);
			airlineModeLayout.setVisibility(View.GONE);

			View airlineModeSeparater = findViewById(R.id.airlineModeSeparater);
			airlineModeSeparater.setVisibility(View.GONE);
		}

		if (!gpsEnabled) {
			RelativeLayout gpsLayout = (RelativeLayout) findViewById(R.id.gpsLayout);
			TextView gpsTip = (TextView) gpsLayout.findViewById(R.id.tip_text);
			gpsTip.setText(R.string.gpsState);
			TextView gpsDescribe = (TextView) gpsLayout.findViewById(R.id.tip_describe_text);
			gpsDescribe.setText(R.string.gpsStateDescribe);
			Button gpsButton = (Button) gpsLayout.findViewById(R.id.set_btn);
			gpsButton.setOnClickListener(gpsClickListener);
		} else {
			RelativeLayout gpsLayout = (RelativeLayout) findViewById(R.id.gpsLayout);
			gpsLayout.setVisibility(View.GONE);

			View gpsSeparater = findViewById(R.id.gpsSeparater);
			gpsSeparater.setVisibility(View.GONE);
		}

		if (wifiMobileConflict) {
			RelativeLayout wifiConnectedMobileNotLayout = (RelativeLayout) findViewById(R.id.wifiConnectedMobileNotLayout);
			TextView mobileNetStateTip = (TextView) wifiConnectedMobileNotLayout.findViewById(R.id.tip_text);
			mobileNetStateTip.setText(R.string.mobleWifiNetState);
			TextView mobileNetStateDescribe = (TextView) wifiConnectedMobileNotLayout.findViewById(R.id.tip_describe_text);
			mobileNetStateDescribe.setText(R.string.mobleNetStateDescribe);
			Button wifiConnectedButton = (Button) wifiConnectedMobileNotLayout.findViewById(R.id.set_btn);
			wifiConnectedButton.setOnClickListener(mobileClickListener);
			// wifiSwitchBox is assigned only here, together with the row click that toggles it, so
			// the box is set whenever that click can fire.
			wifiSwitchBox = (CheckBox) wifiConnectedMobileNotLayout.findViewById(R.id.checkbox_sys);
			wifiSwitchBox.setOnCheckedChangeListener(wifiCheckedListener);

			RelativeLayout rl = (RelativeLayout) wifiConnectedMobileNotLayout.findViewById(R.id.second_layout);
			rl.setOnClickListener(wifiRowClickListener);

		} else {
			RelativeLayout wifiConnectedMobileNotLayout = (RelativeLayout) findViewById(R.id.wifiConnectedMobileNotLayout);
			wifiConnectedMobileNotLayout.setVisibility(View.GONE);
			View wifiMobileSeparater = findViewById(R.id.wifiMobileSeparater);
			wifiMobileSeparater.setVisibility(View.GONE);
		}

		if (!apnEnabled) {
			RelativeLayout apnLayout = (RelativeLayout) findViewById(R.id.apnLayout);
			TextView apnTip = (TextView) apnLayout.findViewById(R.id.tip_text);
			apnTip.setText(R.string.apnState);
			TextView apnDescribe = (TextView) apnLayout.findViewById(R.id.tip_describe_text);
			apnDescribe.setText(R.string.apnStateDescribe);
			Button apnButton = (Button) apnLayout.findViewById(R.id.set_btn);
			apnButton.setOnClickListener(apnClickListener);
			apnLayout.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout apnLayout = (RelativeLayout) findViewById(R.id.apnLayout);
			apnLayout.setVisibility(View.GONE);
			View apnSeparater = findViewById(R.id.apnSeparater);
			apnSeparater.setVisibility(View.GONE);
		}

		if (wifiMobileNotConnected) {
			RelativeLayout wifiAndMobileNotConnectedLayout = (RelativeLayout) findViewById(R.id.wifiAndMobileNotConnectedLayout);
			TextView mobileNetStateTip = (TextView) wifiAndMobileNotConnectedLayout.findViewById(R.id.tip_text);
			mobileNetStateTip.setText(R.string.mobleNetState);
			TextView mobileNetStateDescribe = (TextView) wifiAndMobileNotConnectedLayout.findViewById(R.id.tip_describe_text);
			mobileNetStateDescribe.setText(R.string.wifiMobileUnConnectedDescribe);
			Button mobileNetStateButton = (Button) wifiAndMobileNotConnectedLayout.findViewById(R.id.set_btn);
			mobileNetStateButton.setOnClickListener(mobileClickListener);
		} else {
			RelativeLayout wifiAndMobileNotConnectedLayout = (RelativeLayout) findViewById(R.id.wifiAndMobileNotConnectedLayout);
			wifiAndMobileNotConnectedLayout.setVisibility(View.GONE);
			View wifiAndMobileNotConnectedSeparater = findViewById(R.id.wifiAndMobileNotConnectedSeparater);
			wifiAndMobileNotConnectedSeparater.setVisibility(View.GONE);
		}

		if (lowVolume) {
			RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volumeLayout);
			TextView volumeTip = (TextView) volumeLayout.findViewById(R.id.tip_text);
			volumeTip.setText(R.string.volumeSmall);
			TextView volumeDescribe = (TextView) volumeLayout.findViewById(R.id.tip_describe_text);
			volumeDescribe.setText(R.string.volumeSmallDescribe);
			// As with the Wi-Fi row, volumeCheckBox is assigned in the same branch that binds
			// volumeRowClickListener, which relies on it being set.
			volumeCheckBox = (CheckBox) volumeLayout.findViewById(R.id.checkbox_sys);
			volumeCheckBox.setOnCheckedChangeListener(volumeCheckedListener);

			RelativeLayout rl =(RelativeLayout) volumeLayout.findViewById(R.id.second_layout);
			rl.setOnClickListener(volumeRowClickListener);

		} else {
			RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volumeLayout);
			volumeLayout.setVisibility(View.GONE);
		}
	}
}
