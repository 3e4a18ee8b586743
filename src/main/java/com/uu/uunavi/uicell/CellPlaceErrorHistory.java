/*
 * Lists the locally saved place-feedback records, one group per record, showing its title, sync
 * status and description. buildItems rebuilds items from EngineContextInitializer.loadAll, and
 * every caller then wraps items in a new SimpleModeAdapter. Each onResume shows a progress dialog
 * and starts a sync, and dealGetUGCFinish dismisses the dialog and reloads the list only when
 * choice is 1. The list is also rebuilt on any RESULT_OK from a child page and on the next resume
 * after onTimeout. onDataChanged posts a refresh onto the UI thread.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.core.ugc.ApiManager;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.uicell.base.ChildItem;
import com.uu.uunavi.uicell.base.ExpandableGroup;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.PageRecorder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * UGC反馈记录列表界面
 */
public class CellPlaceErrorHistory extends UIActivity {

	ListView listView;

	/**
	 * Records from the last loadAll, in the same order as the groups in items.
	 */
	List ugcList = null;

	int count;
	
	/**
	 * False until a dealGetUGCFinish call with choice 1; a later failure resets it.
	 */
	boolean syncSucceeded = false;

	FeedbackRequest ugcRecord;
	/**
	 * buildItems may swap this for a new list, so adapters are always built from the field after a
	 * rebuild, never kept from an earlier one.
	 */
	List items = new ArrayList(1);

	private boolean needsReload = false;

	private AdapterView.OnItemClickListener itemClickListener = new PlaceHistoryItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new PlaceHistoryItemLongClickListener(
			this);

	/**
	 * Wraps the current items in a new adapter without reloading them; call buildItems first for
	 * fresh data.
	 */
	static void refreshList(CellPlaceErrorHistory history) {
		SimpleModeAdapter adapter = new SimpleModeAdapter(history, history.items);
		history.listView.setAdapter(adapter);
	}

	final void onDataChanged() {
		// Can be called from any thread, because the refresh is posted to the UI thread.
		runOnUiThread(new ErrorHistoryRefreshRunnable(this));
	}

	@Override
	protected final void dealGetUGCFinish(int choice) {
		super.dealGetUGCFinish(choice);
		// Any choice other than 1 keeps the existing list and only warns the user.
		if (choice == 1) {
			buildItems();
			SimpleModeAdapter adapter = new SimpleModeAdapter(this, items);
			listView.setAdapter(adapter);
			syncSucceeded = true;
		} else {
			showToast("同步数据失败，暂时无法编辑记录");
			syncSucceeded = false;
		}
		// The dialog opened in onResume is dismissed on both outcomes.
		BaseHelper.dismissProgressDialog();
	}

	/**
	 * 请求超时时标记在onResume中重新加载列表
	 */
	final void onTimeout() {
		needsReload = true;
	}

	final void buildItems() {
		// A null or empty load leaves items empty; otherwise a new list sized to the record count
		// replaces it.
		items.clear();
		ugcList = EngineContextInitializer.loadAll();
		if (ugcList != null) {
			int size = ugcList.size();
			if (size > 0) {
				items = new ArrayList(size);
				for (int i = 0; i < size; i++) {
					FeedbackRequest info = (FeedbackRequest) ugcList.get(i);
					ExpandableGroup group = new ExpandableGroup();
					group.setItemType(2);
					group.setLayoutId(R.layout.ugc_history_item);
					List childItems = new ArrayList();
					ChildItem child;

					child = new ChildItem();
					child.setViewId(R.id.ugc_history_item_title);
					child.setViewType(0);
					// Type-3 records take their title from the related place. If that name is
					// null, or the type differs, the edited place's name is used, and with both
					// null the child keeps no text.
					if (info.getType() == 3 && info.getRelatedPoi().name != null) {
						child.setText(info.getRelatedPoi().name);
					} else if (info.getPlaceInfo().name != null) {
						child.setText(info.getPlaceInfo().name);
					}
					childItems.add(child);

					child = new ChildItem();
					child.setViewId(R.id.ugc_poi_status);
					child.setViewType(0);
					// Statuses 0 and 1 share the waiting colour, 2 uses the failure colour, and
					// any other value leaves the status child without text or colour.
					if (((FeedbackRequest) ugcList.get(i)).getSyncStatus() == 0) {
						child.setText(getString(R.string.ugc_sync_wating));
						child.setTextColor(getResources().getColor(R.color.cell_sync_wating));
					} else if (1 == ((FeedbackRequest) ugcList.get(i)).getSyncStatus()) {
						child.setText(getString(R.string.ugc_sync_success));
						child.setTextColor(getResources().getColor(R.color.cell_sync_wating));
					} else if (2 == ((FeedbackRequest) ugcList.get(i)).getSyncStatus()) {
						child.setText(getString(R.string.ugc_sync_defeat));
						child.setTextColor(getResources().getColor(R.color.cell_sync_defeat));
					}
					childItems.add(child);

					child = new ChildItem();
					child.setViewId(R.id.ugc_history_item_description);
					child.setViewType(0);
					if (info.getType() == 3 && info.getRelatedPoi().description != null) {
						child.setText(info.getRelatedPoi().description);
					} else if (info.getPlaceInfo().description != null) {
						child.setText(info.getPlaceInfo().description);
					}
					childItems.add(child);

					group.setChildren(childItems);
					items.add(group);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child page that returns RESULT_OK triggers a reload from local storage.
		if (resultCode == Activity.RESULT_OK) {
			buildItems();
			SimpleModeAdapter adapter = new SimpleModeAdapter(this, items);
			listView.setAdapter(adapter);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_poi_history);

		TextView title = (TextView) findViewById(R.id.title_label);
		title.setText(getResources().getString(R.string.ugc_poi));

		ImageButton rightButton = (ImageButton) findViewById(R.id.title_right_button);
		rightButton.setOnClickListener(new AddClickListener(this));

		findViewById(R.id.back_button).setOnClickListener(
				new FinishActivityClickListener(this));

		findViewById(R.id.ugc_history_refresh_button).setOnClickListener(
				new RefreshClickListener(this));
		
		listView = (ListView) findViewById(R.id.ugc_poi_history_list);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// The first list comes from local storage, before any sync has run.
		buildItems();
		SimpleModeAdapter adapter = new SimpleModeAdapter(this, items);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsReload) {
			needsReload = false;
			buildItems();
			SimpleModeAdapter adapter = new SimpleModeAdapter(this, items);
			listView.setAdapter(adapter);
		}
		
		// Runs on every resume, including the first, so each return to this page shows the dialog
		// and starts a new sync.
		BaseHelper.showProgressDialog(this, "请稍后", "正在同步数据", false, null);
		ApiManager.getInstance().startSync();
		PageRecorder.record(CellPlaceErrorHistory.class.getName());
	}
}
