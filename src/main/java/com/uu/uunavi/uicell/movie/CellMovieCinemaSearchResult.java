/*
 * Searches cinemas by name and city, one page at a time, and lists them in a DragListView.
 * onCreate reads the name and city from the intent, sets up the views and loads page 1. loadPage
 * shows a cancelable progress dialog and sends a FilmSearchRequest through EngineUser, with
 * responseCallback as the receiver. buildResultRows turns searchResult into ListRow entries of
 * numbered cells holding the name, lowest price, address and distance. updatePullState allows
 * pull-down only past page 1, and pull-up only while another full page may follow.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.uunavi.ui.widget.draglist.DragListView.DragListListener;
import com.uu.lib.uiactor.DragListView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 影院查询结果界面
 */
public class CellMovieCinemaSearchResult extends UIActivity implements DragListListener {

	/** 影院搜索结果列表 */
	DragListView resultList;

	/** 结果适配器 */
	SimpleModeAdapter adapter;
	
	/** 搜索服务对象 */
	EngineUser searchService = EngineUser.getInstance();

	/** 搜索结果*/
	CinemaList searchResult;

	/** 搜索结果数据源 */
	List results = new ArrayList();
	
	/** 查询结果回调对象*/
	 private SearchResponseCallback responseCallback = new SearchResponseCallback(this);
	
	 /** 查询条件：影院名 */
	 String searchName = "";
	 
	 /** 查询条件：城市名 */
	 private String cityName = "";

	/** 当前页号 */
	int pageIndex = 1;

	/** 页面大小 */
	private int pageSize = 10;
	
	/** 加载时的提示框取消方式 */
	private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_cinemasearchresult);
		searchName = this.getIntent().getStringExtra("searchName");
		// Both extras are read before initViews, because the title shows searchName and each
		// request uses both values.
		cityName = this.getIntent().getStringExtra("cityName");
		this.initViews();
		this.loadPage(1);

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.uu0124_toolbar);
        ImageButton backBtn = (ImageButton) layout.findViewById(R.id.toolbar_button1);
        backBtn.setOnClickListener(new FinishActivityClickListener(this));
		
        TextView tView = (TextView)layout.findViewById(R.id.toolbar_title_textview);
        tView.setText(String.format(getResources().getString(R.string.label_search_result_title), searchName));
		
		/** 初始化影视结果列表 */
		this.resultList = (DragListView) this
				.findViewById(R.id.cinema_searchresult);
		this.resultList.setScrollingCacheEnabled(false);
		this.resultList.setDrawingCacheEnabled(false);
		// Here searchResult is still null and pageIndex is 1, so both pull-to-refresh and
		// load-more start disabled.
		updatePullState();

	}

	// 构建搜索结果
	final void buildResultRows() {

		// Clearing first means the rows reflect only the current searchResult. A null result
		// leaves the list empty.
		this.results.clear();
		if (this.searchResult == null) {
			return;
		}
		List cinemas = this.searchResult.getCinemas();
		for (int index = 0; index < cinemas.size(); index++) {
			Cinema cinema = (Cinema)cinemas.get(index);
			if (cinema == null) {
				// A skipped null entry still uses up its index, so numbering follows list
				// positions: a null second entry gives rows "1." and "3.".
				continue;
			}

			ListRow row = new ListRow();
			List rowitems = new ArrayList();

			row.setLayoutId(R.layout.movie_cinemasearchresult_item);
			row.setViewType(11);

			new ListCell();

			/** 序号 */
			ListCell index1 = new ListCell();
			index1.setViewId(R.id.cell_index_textview);
			index1.setCellType(0);
			// Numbers restart at 1 on every page, because the index counts only this page's
			// cinemas.
			index1.setText((index + 1) + ".");
			rowitems.add(index1);

			/** 影院名称 */
			ListCell name = new ListCell();
			name.setViewId(R.id.cell_cinema_name);
			name.setCellType(0);
			name.setText(cinema.getName());
			rowitems.add(name);

			/** 最低价格 */
			ListCell price = new ListCell();
			price.setViewId(R.id.cell_cinema_price);
			price.setCellType(0);
			// Example: a minimum price of 35 is shown as "￥35起".
			price.setText("￥" + cinema.getMinPrice() + "起");
			rowitems.add(price);
			
			/** 影院地址 */
			ListCell address = new ListCell();
			address.setViewId(R.id.cell_cinema_address);
			address.setCellType(0);
			address.setText(cinema.getAddress());
			rowitems.add(address);

			/** 距离 */
			GeoPoint point = cinema.getLocation();
			// The distance is measured from the current city point, and is left empty when the
			// cinema or center has no location.
			GeoPoint center = CityManager.getCurrentPoint();
			String distance = "";
			if (point != null && center != null) {
			
			double 	longDistance = CommonGeoUtils.getDistance(point.getLongitude(), 
											point.getLatitude(), 
											center.getLongitude(), 
											center.getLatitude());
			// The fraction is dropped before formatting, e.g. 1234.8 becomes 1234, which is passed
			// to formatDistance.
			longDistance = (long)longDistance;
			distance = CommonGeoUtils.formatDistance((int)longDistance);
			}
			ListCell distanceCell = new ListCell();
			distanceCell.setViewId(R.id.cell_cinema_distance);
			distanceCell.setCellType(0);
			distanceCell.setText(distance);
			rowitems.add(distanceCell);
			
			row.setCells(rowitems);
			this.results.add(row);

		}

	}

	/**
	 * 更新DragListView的状态
	 */
	final void updatePullState() {

		resultList.requestFocusFromTouch();
		// The list's page is zero-based, so pageIndex 1 maps to page 0.
		resultList.setCurrentPage(pageIndex - 1);
		resultList.stopLoadMore();

		// Both indicators are stopped so that any pull in progress ends once the new state is
		// applied.
		resultList.stopRefresh();

		if (pageIndex > 1) {
			resultList.setPullRefreshEnable(true);
		} else {
			resultList.setPullRefreshEnable(false);
		}

		// 尚无搜索结果时不允许上拉加载
		if (this.searchResult != null && pageIndex != this.searchResult.getTotalPages()
				&& this.searchResult.getCinemas().size() >= this.pageSize) {
			// Example: with 3 total pages and 10 cinemas on page 2, load-more is enabled. On page
			// 3, or with only 7 cinemas, it is disabled.
			resultList.setPullLoadEnable(true);
		} else {
			resultList.setPullLoadEnable(false);
		}
	}

	/**
	 * 页面刷新处理
	 */
	@Override
	public void onRefresh() {

		try {
			// loadPage takes the page as a parameter that hides the field, so the pageIndex field
			// itself is not changed by this call.
			loadPage(pageIndex - 1);
		} catch (Exception e) {

			// A failure is only printed, and the current list and pull state stay as they were.
			e.printStackTrace();
		}
	}

	/**
	 * 加载指定页
	 * 
	 * @param pageIndex
	 */
	protected void loadPage(int pageIndex) {
		// The dialog can be canceled, and cancelListener handles that.
		UIActivity.showDialog(
				this,
				this.getResources().getString(R.string.label_adv_search_submit),
				this.getResources().getString(R.string.dialog_message),
				true, true, this.cancelListener);

		// The callback is registered before the search starts, so the response is delivered to
		// this activity's callback.
		searchService.setSearchCallback(this.responseCallback);
		FilmSearchRequest request = new FilmSearchRequest();
		request.setSearchName(this.searchName);
		request.setSearchType(2);
		request.setCityName(this.cityName);
		request.setPageIndex(pageIndex);
		searchService.searchCinema(request);

	}

	/**
	 * 页面上拉处理
	 */
	@Override
	public void onLoadMore() {
		try {
			// Asks for the page after the current pageIndex. The same exception handling as
			// onRefresh applies.
			loadPage(pageIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
