/*
 * The edit button moves the track screen to page 1, the track-line page, and shows a hint toast
 * about renaming.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.Toast;

import com.uu.uunavi.R;

/**
 * 我的足迹的“编辑”：换到足迹线那一页，提示点一条足迹线就可以改名
 */
final class MyTrackHeaderClickListener implements View.OnClickListener {

	private final CellCollectionMyTrack activity;

	MyTrackHeaderClickListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(1);
		Toast.makeText(activity, R.string.cell_track_edit_hint, Toast.LENGTH_SHORT).show();
	}
}
