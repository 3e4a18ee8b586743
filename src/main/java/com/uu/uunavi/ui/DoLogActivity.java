/*
 * Provides a debug screen that can delete stored map data, toggle GPS recording and toggle log
 * replay, and lists the service URLs currently configured. The two toggle states are public static
 * fields, so they outlive the activity, and initViews restores the checkboxes from them each time.
 * The clear-map state is an instance field and starts unchecked on every creation. Each option's
 * listener is attached to both the checkbox and its surrounding row, so tapping either one has the
 * same effect.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.FlagHolder;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.view.ViewModule;

public class DoLogActivity extends BaseActivity {
	/**
	 * Static and public, so the value persists across activity instances and can be read outside
	 * this class.
	 */
	public static boolean gpsRecordEnabled = false;
	public static boolean replayLogEnabled = false;

	private CheckBox clearMapDataCheck;
	private CheckBox startRecordGpsCheck;
	private CheckBox replayLogCheck;
	private TextView urlConfigView;

	private boolean clearMapDataChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_form);
		initViews();
		showAccountInfo();
	}

	private void showAccountInfo() {
		// Each URL is read from the ServiceUrlConfig singleton and shown as one labeled line in
		// urlConfigView.
		String account = ServiceUrlConfig.getInstance().getAccountUrl();
		String aboutInfo = ServiceUrlConfig.getInstance().getAboutUrl(); // 关于信息
		String favorites = ServiceUrlConfig.getInstance().getFavoritesUrl(); // 收藏夹
		String bindPhone = ServiceUrlConfig.getInstance().getBindPhoneUrl(); // 绑定手机号、密码
		String miscSystem = ServiceUrlConfig.getInstance().getMiscUrl(); // misc系统
		String parkingSpot = ServiceUrlConfig.getInstance().getParkingSpotUrl(); // 找车位
		String mediaResource = ServiceUrlConfig.getInstance().getMediaResourceUrl(); // 获取媒体资源
		String daijia = ServiceUrlConfig.getInstance().getDesignatedDriverUrl(); // 代驾
		String carImages = ServiceUrlConfig.getInstance().getCarImageUrl(); //下载车辆图片
		String orangeCowPage = ServiceUrlConfig.getInstance().getOrangeCowViolationUrl(); //橙牛查违章
		String carXingPage = ServiceUrlConfig.getInstance().getCarXingViolationUrl(); //车行易违章

		urlConfigView.setText("账号：" + account + "\n"
				+ "找车位：" + parkingSpot + "\n"
				+ "关于星途信息：" + aboutInfo + "\n"
				+ "收藏夹：" + favorites + "\n"
				+ "绑定手机号、密码：" + bindPhone + "\n"
				+ "misc系统：" + miscSystem + "\n"
				+ "获取媒体资源：" + mediaResource + "\n"
				+ "下载车辆图片：" + carImages + "\n"
				+ "橙牛查违章主页：" + orangeCowPage + "\n"
				+ "代驾：" + daijia + "\n"
				+ "车行易违章：" + carXingPage + "\n");
	}


	private View.OnClickListener clearMapDataListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The switch matches both the row layout and the checkbox ids, because both share this
			// listener.
			switch (v.getId()) {
			case R.id.clear_map_data_layout:
			case R.id.clear_map_data:
				// Tracked in an instance field, so the checkbox resets to unchecked each time the
				// activity is created. Checking it deletes the stored map tiles.
				clearMapDataChecked = !clearMapDataChecked;
				clearMapDataCheck.setChecked(clearMapDataChecked);
				// Unchecking leaves the data alone; checking again within the same session deletes
				// it again.
				if(clearMapDataChecked) {
					ViewModule.resetViewData();
					DoLogActivity.this.showClearSuccess();
				}
				break;
			}
		}
	};

	private View.OnClickListener gpsRecordListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The checkbox takes the value that toggleGpsRecording returns rather than its own clicked
			// state, so the layout row and the box itself stay in sync.
			gpsRecordEnabled = DoLogActivity.this.toggleGpsRecording();
			startRecordGpsCheck.setChecked(gpsRecordEnabled);
		}
	};

	private View.OnClickListener replayLogListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Follows the same pattern as the GPS toggle: the static field and the checkbox both
			// take the returned value.
			replayLogEnabled = DoLogActivity.this.toggleReplayLog();
			replayLogCheck.setChecked(replayLogEnabled);
		}
	};

	public void showClearSuccess() {
		ToastUtils.showMessage(DoLogActivity.this, "删除地图数据成功!");
	}

	/**
	 * Flips the GPS recording flags to the opposite of gpsRecordEnabled: turning off consumes the
	 * one-shot flag and clears FlagHolder's flag, turning on sets both. The method returns the new
	 * state but leaves it to the caller to store.
	 */
	public boolean toggleGpsRecording() {
		if(gpsRecordEnabled) {
			FlagHolder.OneShotFlag.consumeFlag();
			FlagHolder.setFlag(false);
		}
		else {
			FlagHolder.OneShotFlag.setFlag(true);
			FlagHolder.setFlag(true);
		}
		return !gpsRecordEnabled;
	}

	public boolean toggleReplayLog() {
		// Changes nothing beyond computing the flipped value; the toast appears only when replay
		// is being turned on.
		boolean toggle = (!replayLogEnabled);
		if (toggle) {
			ToastUtils.showResource(this, R.string.replay_log);
		}
		
		return toggle;
	}

	private void initViews() {
		clearMapDataCheck = (CheckBox) findViewById(R.id.clear_map_data);
		startRecordGpsCheck = (CheckBox) findViewById(R.id.start_record_gps);
		replayLogCheck = (CheckBox) findViewById(R.id.replay_log);
		urlConfigView = (TextView) findViewById(R.id.url_config);

		// Always starts unchecked, matching clearMapDataChecked's initial value.
		clearMapDataCheck.setChecked(false);

		// Restores the box from the static field, so a state set in an earlier visit shows as
		// checked again.
		if (gpsRecordEnabled) {
			startRecordGpsCheck.setChecked(true);
		} else {
			startRecordGpsCheck.setChecked(false);
		}

		if (replayLogEnabled) {
			replayLogCheck.setChecked(true);
		} else {
			replayLogCheck.setChecked(false);
		}

		// The checkbox and its row share one listener per option, so a tap on the row toggles the
		// same state as a tap on the box.
		clearMapDataCheck.setOnClickListener(clearMapDataListener);
		findViewById(R.id.clear_map_data_layout).setOnClickListener(
				clearMapDataListener);
		startRecordGpsCheck.setOnClickListener(gpsRecordListener);
		findViewById(R.id.start_record_gps_layout).setOnClickListener(
				gpsRecordListener);
		replayLogCheck.setOnClickListener(replayLogListener);
		findViewById(R.id.replay_log_layout).setOnClickListener(
				replayLogListener);
	}
}
