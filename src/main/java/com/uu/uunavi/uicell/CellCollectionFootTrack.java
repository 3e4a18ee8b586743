/*
 * Footprint list page. The CollectionMyTrackActor view from the layout does the listing; the page
 * starts its loading on resume and stops it on pause.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import com.uu.lib.uiactor.CollectionMyTrackActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 我的足迹页面：列出保存的足迹线，点一条在地图上看它
 */
public class CellCollectionFootTrack extends UIActivity {

	/** 足迹列表，地图上看足迹的页面（CellCollectionMyTrackOnMap）按下标逐条显示 */
	public static List trackList;

	/**
	 * Set in onCreate, which runs before onResume and onPause use it.
	 */
	private CollectionMyTrackActor trackActor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_collection_foot_track);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_collection_foot_track_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		trackActor = (CollectionMyTrackActor) findViewById(R.id.foot_track_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading starts again each time the page comes back to the foreground.
		trackActor.startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped on pause, so each startLoading in onResume is matched by a stop.
		trackActor.stopLoading();
	}
}
