/*
 * Shows a list of nearby-search kinds in two columns, built from its own label and code arrays. A
 * tap on any other code sends a type-2 search to BusEngine. One category code, 99, does not
 * search. Instead it sets the categories for code -1 in CategoryHelper. It then calls
 * UIActivity.ExitToActivity when the category screen is already open, or otherwise starts that
 * screen with an intent. The searching flag blocks a second search while a progress dialog is up.
 * Every cancel path goes through resetSearch, which clears both busy and searching and dismisses
 * the dialog.
 */
package com.uu.lib.uiactor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.category.CategoryCodes;
import com.uu.engine.search.model.SearchRequest;
import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.LocationInfo;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ItemActionListener;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.CategoryHelper;
import com.uu.uunavi.uicommon.CurrentPointProvider;
import com.uu.uunavi.uicommon.SearchHistory;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchArroundKindActor extends LinearLayout implements
		ItemActionListener {

	/**
	 * labels[i] and categoryCodes[i] must refer to the same kind, because onClick uses one index
	 * for both arrays.
	 */
	private String[] labels;
	private int[] categoryCodes;

	private List items = new ArrayList();
	private Context context;
	private ListView listView;
	private SimpleModeAdapter adapter;
	boolean searching = false;
	private int latitude = 0;
	private int longitude = 0;
	private final int itemCount = 10;
	private final int defaultType = 0;
	private final boolean enabled = false;
	/**
	 * Category code that opens the category screen instead of running a search.
	 */
	private final int allCategoriesCode = 99;
	/**
	 * Cleared together with searching by resetSearch.
	 */
	public boolean busy = false;

	public SearchArroundKindActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		labels = new String[itemCount];
		categoryCodes = new int[itemCount];

		LayoutInflater.from(context).inflate(2130903141, this, true);
		// 1. 获取上下文
		this.context = context;
		// 2. 初始化控件
		listView = (ListView) findViewById(2131427817);

		labels = getResources().getStringArray(2131296258);
		categoryCodes = getResources().getIntArray(2131296259);
		buildItems(labels);

		if (adapter == null) {
			adapter = new SimpleModeAdapter(this.context, items, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pairs labels into two-item rows; a single last label gets a row of its own. With 10 labels,
	 * the loop builds 5 full rows and the last-item check adds nothing.
	 */
	private void buildItems(String[] labels) {
		int length = labels.length;
		items.clear();
		CellGroup group = new CellGroup();
		List cellItems = new ArrayList();
		boolean leftAdded = false;
		for (int i = 0; i < length; i++) {
			CellItem item = new CellItem();
			if (i % 2 == 0) {
				group = new CellGroup();
				cellItems = new ArrayList();
				group.setLayoutId(2130903137);
				group.setType(2);
				group.setSelectable();
				item.setViewId(2131427810);
				leftAdded = false;
			} else {
				item.setViewId(2131427811);
				leftAdded = true;
			}
			item.setText(labels[i]);
			item.setTag(labels[i]);

			item.setType(3);
			cellItems.add(item);
			// The row is added when its right item is placed, so each row is added exactly once.
			if (leftAdded) {
				group.setItems(cellItems);
				items.add(group);
			}
			// 最后一项特殊处理
			if (i == length - 1) {
				if (!leftAdded) {
					group.setItems(cellItems);
					items.add(group);
				}
			}

		}
	}

	/**
	 * Clears the in-progress flag and returns false in every case.
	 */
	static boolean clearSearching(SearchArroundKindActor actor) {
		actor.searching = false;
		return false;
	}

	private ProgressDialog progressDialog;

	@Override
	public final void onClick(View v) {
		// The clicked view must carry a tag under this key, because toString is called on it
		// directly.
		String tag = v.getTag(2131230909).toString();
		int i;
		if (!"".equals(tag)) {
			i = BusNameParser.indexOf(labels, tag);
		} else {
			i = 0;
		}

		// History is recorded before the searching check, so repeated taps during a search are
		// still recorded.
		SearchHistory.addRecord(labels[i]);

		if (!searching) {
			int categoryCode = categoryCodes[i];
			// Opening the category screen leaves searching false, so a later tap can search at
			// once.
			if (allCategoriesCode == categoryCode) {
				CategoryHelper.setCategories(CategoryCodes.getCategories(-1));
				if (UIActivity
						.IsActivityOpened(com.uu.uunavi.uicell.CellSearchArroundCategory.class)) {
					UIActivity
							.ExitToActivity(com.uu.uunavi.uicell.CellSearchArroundCategory.class);
				} else {
					Intent categoryIntent = new Intent(context,
							com.uu.uunavi.uicell.CellSearchArroundCategory.class);
					context.startActivity(categoryIntent);
				}
			} else {
				searching = true;
				progressDialog = ProgressDialog.show(this.context,
						this.getResources().getString(2131230756),
						this.getResources().getString(2131230757), true, true,
						cancelListener);
				// A cancel goes to cancelListener; touching outside the dialog does not cancel it.
				progressDialog.setCanceledOnTouchOutside(false);
				// The current point is preferred over the last known location. When neither is
				// available, the coordinates of the previous search are used again.
				GeoPoint gpsLocation = CurrentPointProvider.getCurrentPoint();
				if (gpsLocation != null) {
					longitude = gpsLocation.getLongitude();
					latitude = gpsLocation.getLatitude();

				} else {
					LocationInfo location = LocationProvider.getLastLocation();
					if (location != null) {
						longitude = location.getLongitude();
						latitude = location.getLatitude();
					}
				}

				SearchRequest request = new SearchRequest();
				request.setKeyword("");
				request.setSearchType(2);
				request.setPageIndex(1);
				request.setCategoryCode(categoryCode);
				request.setRange(-1);
				// The GeoPoint constructor is given latitude first, as in the other search actors.
				request.setCenter(new GeoPoint(latitude, longitude));
				request.prepare();
				BusEngine.search(request);
			}
		}
	}

	private DialogInterface.OnCancelListener cancelListener = new KindCancelListener(
			this);

	public final void onSearchCancelled() {

		resetSearch();
	}

	public final void cancelSearch() {
		resetSearch();
	}

	/**
	 * Shared by both cancel entry points, so the two flags and the dialog are always reset
	 * together.
	 */
	private void resetSearch() {
		busy = false;
		searching = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
