/*
 * Shows a fixed set of nearby-search shortcuts as a two-column list and runs a nearby category
 * search when one is tapped. The constructor loads parallel label and category-code arrays from
 * resources and pairs the labels into rows with buildItems. It then attaches a SimpleModeAdapter
 * that reports taps to onClick. onClick records the tapped label in search history. Unless a
 * search is already running, onClick shows a cancelable progress dialog, picks a search center and
 * sends a type-3 request to BusEngine. The searching flag blocks overlapping searches and is
 * cleared by the cancel paths.
 */
package com.uu.lib.uiactor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.model.SearchRequest;
import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.LocationInfo;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ItemActionListener;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.CurrentPointProvider;
import com.uu.uunavi.uicommon.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchArroundActionActor extends LinearLayout implements
		ItemActionListener {
	/**
	 * labels[i] and categoryCodes[i] describe the same shortcut; onClick relies on the two arrays
	 * having matching indexes.
	 */
	private String[] labels;
	private int[] categoryCodes;

	private List items = new ArrayList();
	private Context context;
	private ListView listView;
	private SimpleModeAdapter adapter;
	boolean searching = false;
	/**
	 * Last used search center. It is 0 before any search and is kept from the previous search when
	 * no location is available.
	 */
	private int latitude = 0;
	private int longitude = 0;
	/**
	 * Sets the initial array sizes and the list height; the arrays themselves are replaced by the
	 * resource arrays.
	 */
	private final int itemCount = 8;
	private final int defaultType = 0;
	private final boolean enabled = false;

	public SearchArroundActionActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		labels = new String[itemCount];
		categoryCodes = new int[itemCount];

		LayoutInflater.from(context).inflate(2130903136, this, true);
		// 1. 获取上下文
		this.context = context;
		// 2. 初始化控件
		listView = (ListView) findViewById(2131427808);
		// 3. 设置控件属性
		float itemHeight = getResources().getDimension(2131165191);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is one row height times half the item count, because each row holds two
		// items: 8 items at 48 px give 48 * 8 / 2 = 192.
		params.height = (int) (itemHeight * itemCount / 2);

		labels = getResources().getStringArray(2131296256);
		categoryCodes = getResources().getIntArray(2131296257);
		buildItems(labels);

		if (adapter == null) {
			adapter = new SimpleModeAdapter(this.context, items, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pairs labels into rows. An even index starts a new group and uses the left view id; an odd
	 * index uses the right view id and adds the finished row. With 5 labels, the rows are (0,1),
	 * (2,3) and a last row holding only label 4, which the last-item check adds.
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
			// The label is also stored as the tag, which onClick maps back to an index.
			item.setTag(labels[i]);

			item.setType(3);
			cellItems.add(item);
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
	static boolean clearSearching(SearchArroundActionActor actor) {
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
			// A non-empty tag is looked up in labels; an empty tag falls back to the first
			// shortcut.
			i = BusNameParser.indexOf(labels, tag);
		} else {
			i = 0;
		}

		// History is recorded even when a search is already running and this tap starts nothing.
		SearchHistory.addRecord(labels[i]);
		if (!searching) {
			searching = true;

			int categoryCode = categoryCodes[i];

			progressDialog = ProgressDialog.show(this.context,
					this.getResources().getString(2131230756),
					this.getResources().getString(2131230757), true, true,
					cancelListener);
			// The dialog can be canceled, but not by touching outside it; a cancel goes to
			// cancelListener.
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
			request.setSearchType(3);
			request.setPageIndex(1);
			request.setCategoryCode(categoryCode);
			request.setRange(-1);
			// The GeoPoint constructor is given latitude first.
			request.setCenter(new GeoPoint(latitude, longitude));
			request.prepare();
			BusEngine.search(request);
		}
	}

	private DialogInterface.OnCancelListener cancelListener = new SearchCancelListener(
			this);

	/**
	 * Clears the flag so the next tap can search, and dismisses the dialog only if it is still
	 * showing.
	 */
	public final void onSearchCancelled() {
		searching = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Does the same as onSearchCancelled: clears the flag and dismisses a showing dialog.
	 */
	public final void cancelSearch() {
		searching = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
