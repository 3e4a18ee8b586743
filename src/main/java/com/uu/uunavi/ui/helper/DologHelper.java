/*
 * Backs the log screen's actions: it clears map view data, switches log recording through
 * DoLogVo's flag and enabled state, and starts log replay through DoLogManger. Both switches read
 * static flags on DoLogActivity and return the state the screen should show, without changing
 * those flags in this class.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.DoLogManger;
import com.uu.uunavi.ui.DoLogActivity;
import com.uu.uunavi.ui.vo.DoLogVo;
import com.uu.view.ViewModule;

public class DologHelper extends BaseHelper<DoLogActivity> {
	private Activity activity;

	public DologHelper(DoLogActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void clearMapData() {
		ViewModule.resetViewData();
		showToast(activity, "删除地图数据成功!");
	}

	/**
	 * Switches log recording based on DoLogActivity.gpsRecordEnabled. The return value is the opposite
	 * of that flag, read after the switch.
	 */
	public final boolean toggleLog() {
		boolean isStartRecord = true;
		if (DoLogActivity.gpsRecordEnabled) {
			DoLogVo.saveMMLogFlag.clear();
			DoLogManger.getInstance();
			DoLogVo.setLogEnabled(false);
			showToastById(activity, R.string.save_log);
		} else {
			DoLogVo.saveMMLogFlag.set();
			DoLogManger.getInstance();
			DoLogVo.setLogEnabled(true);
			showToastById(activity, R.string.start_log);
			// 开始录制
		}
		isStartRecord = DoLogActivity.gpsRecordEnabled ? false : true;
		return isStartRecord;
	}

	public final boolean replayLog() {
		boolean isStartReplay;
		// Replay starts only when it is not already on; otherwise the method returns false and
		// does nothing.
		isStartReplay = !DoLogActivity.replayLogEnabled;
		if (isStartReplay) {
			DoLogManger.getInstance().refreshLocation();
			showToastById(activity, R.string.replay_log);
		}
		return isStartReplay;
	}
}
