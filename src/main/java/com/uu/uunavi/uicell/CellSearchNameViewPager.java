/*
 * Hosts the name-search panel, a SearchNameActor sized to the full display. It forwards POI
 * results and search success to the panel and gives the panel first claim on the back key. On
 * resume it reloads the city when CityManager slot 0 is flagged as updated. The static cityLabel
 * is cleared on destroy only if it still points into this page.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.lib.uiactor.SearchNameActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 按名称检索地点：标题栏显示检索的城市，下面是名称检索面板（SearchNameActor）；
 * 打开时带来的 "Search" 填进输入框。检索结果交给面板，有结果时由面板打开结果页
 */
public class CellSearchNameViewPager extends UIActivity {

	/** 标题栏上的城市名，名称检索面板换城市时改它 */
	public static TextView cityLabel;

	/** 面板正在检索 */
	public boolean searching;

	private SearchNameActor searchActor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_search_name_pager);
		cityLabel = (TextView) findViewById(R.id.cell_search_name_city);
		findViewById(R.id.cell_search_name_back).setOnClickListener(new FinishActivityClickListener(this));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The display size is passed in pixels; this page also serves as the panel's host.
		searchActor = new SearchNameActor(this, null, metrics.widthPixels, metrics.heightPixels, this);
		((FrameLayout) findViewById(R.id.cell_search_name_content)).addView(searchActor);
		// The "Search" extra may be absent, in which case null is passed on as it stands.
		searchActor.setSearchName(getIntent().getStringExtra("Search"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 城市设置页选了城市（检索城市，类型 0）：换上它
		if (CityManager.isUpdated(0)) {
			// The flag is cleared before reloading so later resumes do not reload again.
			CityManager.setUpdated(0, false);
			searchActor.reloadCity();
		}
	}

	@Override
	public void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status) {
		searchActor.postPoiResult(request, result, status);
	}

	@Override
	protected void dealSearchSuccess(int searchType) {
		// Opening the result page is left to the panel, which knows which search type succeeded.
		searchActor.openResultPage(searchType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the panel's handleBack returns true, the key is consumed; otherwise back behaves
		// normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchActor != null && searchActor.handleBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced cityLabel. For example, if page B opens
		// before page A is destroyed, the label belongs to B and is kept.
		if (cityLabel != null && cityLabel.getContext() == this) {
			cityLabel = null;
		}
		super.onDestroy();
	}
}
