/*
 * Saves a new track name. A name that is empty after trimming shows a toast and keeps the page
 * open. Otherwise the track found by groupFlag is renamed and updated, a success or failure toast
 * shows, and the page closes.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.uicommon.TrackSettings;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 轨迹改名页的保存：名字不能为空；按 groupFlag（轨迹ID）找到轨迹，改名存下后关闭页面
 */
class MyTrackEditSaveListener implements View.OnClickListener {
	final CellCollectionMyTrackEdit activity;

	MyTrackEditSaveListener(CellCollectionMyTrackEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimming makes a name of only spaces count as empty.
		String name = activity.nameInput.getText().toString().trim();
		if (name.length() == 0) {
			//您所输入的名字为空,请重新输入
			UIActivity.showToast(activity.getResources().getString(R.string.invalidateName06));
			return;
		}
		TrackInfo track = activity.trackManager.findPoint(activity.groupFlag);
		// If no track matches, nothing is saved and no toast shows, but the page still closes.
		if (track != null) {
			track.setName(name);
			if (activity.trackManager.updatePoint(track)) {
				UIActivity.showToast(activity.getResources().getString(R.string.track_saved));
				// Storage state is restored only after a successful update.
				TrackSettings.restoreStorageState();
			} else {
				UIActivity.showToast(activity.getResources().getString(R.string.epoi_favourite_save_fail));
			}
		}
		activity.finish();
	}
}
