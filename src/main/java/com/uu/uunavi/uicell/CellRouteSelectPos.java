/*
 * Lets the user pick a route point by name: a title bar sits above a SearchNameView, and POI
 * search results are handed to that view. cityLabel is a static field reassigned on every
 * onCreate. When the intent carries "searchName", the name is typed in and the search button is
 * clicked so the search starts at once.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.search.SearchStatus;
import com.uu.lib.uiactor.SearchNameView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 路线编辑页的选点页面：标题栏（返回、当前城市）和按名称搜索（{@link SearchNameView}）。
 * 选中的地点由结果页面放进 LocationPicker，回到路线编辑页后用上
 */
public class CellRouteSelectPos extends UIActivity {

	/** 当前城市，搜索视图切换城市时改写 */
	public static TextView cityLabel;

	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private SearchNameView searchNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_route_select_pos);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_route_select_pos_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		cityLabel = (TextView) findViewById(R.id.select_pos_city);

		searchNameView = new SearchNameView(this, null);
		((FrameLayout) findViewById(R.id.select_pos_search)).addView(searchNameView);
		// 路线编辑页历史的一行：按它的名称搜索，如同输入它后点“搜索”
		String name = getIntent().getStringExtra("searchName");
		if (name != null) {
			searchNameView.searchEdit.setText(name);
			// performClick runs the search view's own click handler. It must come after setText so
			// that the handler reads the name.
			searchNameView.findViewById(R.id.cell_view_0183).performClick();
		}
	}

	@Override
	public void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status) {
		// The result is passed on unchanged; the search view decides how to show a failure.
		searchNameView.showSearchResult(request, result, status);
	}

	@Override
	protected void onDestroy() {
		// The null check keeps release from being called if the page is destroyed before the view
		// was created.
		if (searchNameView != null) {
			searchNameView.release();
		}
		super.onDestroy();
	}
}
