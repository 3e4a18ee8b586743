/*
 * A paged cinema list for the movie home page, inflated into this LinearLayout. loadPage opens a
 * loading dialog, registers loadListener and asks EngineUser for one page of cinemas in the host's
 * city. buildCinemaItems turns cinemaData into ListRow rows, and updateListState sets the
 * DragListView's paging controls from pageIndex and that data. Drag gestures call onPrevPage and
 * onNextPage, which step pageIndex by one. A separate POI search at the city location runs only
 * while lastCity is empty.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.movie.CellMovieMain;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影主页影院列表
 */
public class MovieMainCinemaActor extends LinearLayout implements DragListViewListener {

	/**
	 * Host activity that supplies the city name, the city location and the Context used for dp
	 * conversion and dialogs.
	 */
	CellMovieMain movieMain;
	
	EngineUser engineUser = EngineUser.getInstance();
	private CinemaLoadListener loadListener = new CinemaLoadListener(this);
	/**
	 * The latest page of results. It must be non-null before updateListState runs.
	 */
	CinemaList cinemaData;
	SimpleModeAdapter listAdapter;
	/**
	 * Starts empty, so the first searchNearbyCinemas call searches. Nothing in this class sets it.
	 */
	String lastCity = "";
	List cinemaItems = new ArrayList();
	
	DragListView listView;
	
	/**
	 * Starts at 0, so a first loadPage(1) is never skipped by the same-page guard.
	 */
	int pageIndex = 0;
	private int pageSize = 10;
	TextView emptyView;
	
	public MovieMainCinemaActor(Context context, AttributeSet attrs, CellMovieMain main) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.actor_movie_main_cinema, this, true);
        
        this.movieMain = main;
        
        initView();
	}
	
	private RelativeLayout.LayoutParams buildNameParams(Cinema cinema, boolean left) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Space reserved, in dp, beside the name for the member and hall icons. Neither flag gives
		// 10, one flag gives 37, and both give 64.
		int gaps = 10;
		try {
			if (cinema.isMember()) {
				// Membership replaces the base of 10 rather than adding to it.
				gaps = 37;
			}
			
			if (cinema.isLargeHall()) {
				gaps += 27;
			}
			
			if(left) {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.cinema_cell_1);
				// The name cell sits right of the order number and keeps a right margin clear for
				// the icons.
				layoutParams.rightMargin = CommonGeoUtils.dpToPx(this.movieMain, gaps);
			}
			else {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.cinema_cell_2);
				// The tag cell sits right of the name, and the negative margin pulls it back over
				// that reserved space. For example, with both flags it moves 64 dp left.
				layoutParams.leftMargin = -CommonGeoUtils.dpToPx(this.movieMain, gaps);
			}
		} catch (Exception e) {
			// If anything fails, the params come back with any rules already set and WRAP_CONTENT
			// size.
			e.printStackTrace();
		}
		return layoutParams;
	}

	private void initView() {
		initHeader();
		
		listView = (DragListView) findViewById(R.id.list_movie_cinemas);
        // Both caches are turned off on the list, and this actor receives its drag paging
        // callbacks.
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDragListViewListener(this);
	}
	
	private void initHeader() {
		LinearLayout header = (LinearLayout) findViewById(R.id.movie_cinema_relative);

		// The header text view kept as emptyView.
		emptyView = (TextView) header.findViewById(R.id.movie_cinema_update_state);

		ImageButton refreshBtn = (ImageButton) header.findViewById(R.id.movie_cinema_refresh_phone);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(refreshClickListener);
	}
	
	final void buildCinemaItems() {
		// The list is rebuilt from scratch for each page, so numbering restarts at 1.
		cinemaItems.clear();
		
		if(cinemaData != null) {
			List cinemas = cinemaData.getCinemas();
			for(int i=0; i<cinemas.size(); i++) {
				Cinema cinema = (Cinema) cinemas.get(i);
				// A null entry is skipped but still uses up its index. For example, with a null
				// second entry the rows are numbered "1." and "3.".
				if(cinema != null) {
					ListRow row = new ListRow();
					List cells = new ArrayList();
					
					//影院布局
					row.setLayoutId(R.layout.cell_movie_cinema);
					row.setType(11);
					
					// This cell is replaced right away at the next step.
					ListCell cell = new ListCell();
					
					//排号
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_1);
					cell.setType(0);
					// Numbers come from the position within this page, not across pages.
					String order = String.valueOf((i + 1)) + ".";
					cell.setText(order);
					cells.add(cell);
					
					//影院名
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_2);
					cell.setType(0);
					cell.setText(cinema.getName());
					cell.setLayoutParams(buildNameParams(cinema, true));
					cells.add(cell);
					
					//矩形标签
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_10);
					cell.setType(6);
					cell.setLayoutParams(buildNameParams(cinema, false));
					cells.add(cell);
					
					//会员
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_3);
					cell.setType(2);
					cell.setIcon(R.drawable.movie_cell_coupon);
					if (cinema.isMember()) {
						cell.setVisible(true);
					}
					else {
						cell.setVisible(false);
					}
					
					cells.add(cell);
					
					//大厅
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_4);
					cell.setType(2);
					cell.setIcon(R.drawable.movie_cell_hall);
					if (cinema.isLargeHall()) {
						cell.setVisible(true);
					}
					else {
						cell.setVisible(false);
					}
					
					cells.add(cell);
					
					//最低价格
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_5);
					cell.setType(0);
					String lowestPrice = cinema.getLowestPrice();
					// A missing price leaves the cell empty; otherwise, for example, "25" shows as
					// "￥25起".
					if (TextUtils.isEmpty(lowestPrice)) {
						cell.setText("");
					}
					else {
						cell.setText("\uffe5" + lowestPrice + "起");
					}
					
					cells.add(cell);
					
					//地址
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_6);
					cell.setType(0);
					cell.setText(cinema.getAddress());
					cells.add(cell);
					
					//与市中心距离
					GeoPoint cinemaLocation = cinema.getLocation();
					GeoPoint cityLocation = movieMain.cityLocation;
					// The distance to the city centre is truncated to long, then to int, for
					// formatting. It is left empty when either location is unknown.
					String distanceString = "";
					if(cinemaLocation != null && cityLocation != null) {
						long distance = (long) CommonGeoUtils.calcDistance(cinemaLocation.getLongitude(), cinemaLocation.getLatitude(),
								cityLocation.getLongitude(), cityLocation.getLatitude());
						distanceString = CommonGeoUtils.formatDistance((int) distance);
					}
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_7);
					cell.setType(0);
					cell.setText(distanceString);
					cells.add(cell);
					
					//分割线
					cell = new ListCell();
					cell.setId(R.id.cinema_cell_8);
					cell.setType(5);
					// Only the last row of the page shows the divider cell.
					if(i == cinemas.size() - 1) {
						cell.setVisible(true);
					}
					else {
						cell.setVisible(false);
					}
					
					cells.add(cell);
					
					row.setCells(cells);
					cinemaItems.add(row);
				}
			}
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new CinemaItemClick(this);
	
	final void updateListState() {
		// setCurrentPage takes a zero-based index, so page 1 maps to 0.
		listView.requestFocusFromTouch();
        int index = pageIndex - 1;
        listView.setCurrentPage(index);
        listView.stopRefresh();
        listView.stopLoadMore();
        
        // Pulling back to a previous page is only allowed beyond page 1.
        if (pageIndex > 1) {
        	listView.setPullRefreshEnable(true);
        } else {
        	listView.setPullRefreshEnable(false);
        }
        
        // Loading more stops on the last page or after a short page. For example, with 3 pages,
        // page 3 disables it, and so does page 2 if it returned 7 of 10 cinemas.
        if (pageIndex == cinemaData.getPageCount()
        			|| cinemaData.getCinemas().size() < pageSize) {
        	listView.setPullLoadEnable(false);
        } else {
        	listView.setPullLoadEnable(true);
        }
	}
	
	@Override
	public void onPrevPage() {
		try {
			loadPage(pageIndex - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPage(int page) {
		// This method only compares pageIndex and doesn't change it. A request for the page
		// already held is ignored.
		if(pageIndex == page) {
			return;
		}
        
        UIActivity.showDialog(movieMain,
                 getResources().getString(R.string.menu_search),
                 getResources().getString(R.string.loading_start),
                 true, true, this.cancelListener);
        
		// The listener is added before the search starts so it is in place for the result.
		engineUser.addListener(loadListener);
		FilmSearchRequest request = new FilmSearchRequest();
		request.setPageIndex(page);
		request.setPageSize(pageSize);
		request.setCityName(movieMain.cityName);
		
		engineUser.searchCinemas(request);
	}

	@Override
	public void onNextPage() {
		try {
			loadPage(pageIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private DialogInterface.OnCancelListener cancelListener = new CinemaCancelListener(this);

	/**
	 * Closes the loading dialog and cancels the engine request.
	 */
	public void onDataLoaded() {
    	UIActivity.closeDialog();
    	engineUser.cancelRequest();
        // Null or empty data requests page 1. If pageIndex is already 1, loadPage returns at its
        // guard and nothing is requested.
        if(cinemaData == null || cinemaData.getCinemas().size() == 0) {      	
        	loadPage(1);
        }
	}
	
	private View.OnClickListener refreshClickListener = new CinemaRefreshClick(this);

	public void searchNearbyCinemas() {
		try {
			// The search runs only while no city has been recorded and the host knows the city
			// location.
			if (TextUtils.isEmpty(lastCity)) {
				if (movieMain.cityLocation != null) {
					PickupRequire request = new PickupRequire();
					request.setPosition(movieMain.cityLocation);
					CinemaPlaceNameListener callback = new CinemaPlaceNameListener(this);
			        // The result of the POI search at the city position goes to
			        // CinemaPlaceNameListener, not to this class.
			        Search search = new Search(callback);
			        
			        search.poiSearch(request);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
