/*
 * History destination page. The CollectionHistoryDestinationActor from the layout lists the
 * entries, loading on resume and stopping on pause, the same pattern as the footprint page.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.lib.uiactor.CollectionHistoryDestinationActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 历史目的地页面：列出到过的目的地（同收藏夹的历史目的地页）
 */
public class CellCollectionHistory extends UIActivity {

	/**
	 * Set in onCreate, before the lifecycle calls that use it.
	 */
	private CollectionHistoryDestinationActor historyActor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_collection_history);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_collection_history_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		historyActor = (CollectionHistoryDestinationActor) findViewById(R.id.history_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading starts again each time the page becomes visible.
		historyActor.startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the startLoading call in onResume.
		historyActor.stopLoading();
	}
}
