/*
 * Shows nearby points of interest as a paged list that the user pulls up for the next page and
 * down for the previous one. onCreate reads the search parameters from the launching intent and
 * builds the views. onResume restores the current page and row from PoiResultPageCache and
 * rebuilds the list. onLoadMore and onRefresh move one page forward or back, using a cached page
 * when present and otherwise sending a PoiSearchRequest through SearchEngine, whose answer reaches
 * onGetPoiResult and is handed to the UI thread. The searching flag drops new requests until
 * onResume or resetSearching clears it.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.actor.ListDragListener;
import com.uu.uunavi.uicell.actor.NewDragListView;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Android list screen that pages through nearby POI results, pageSize entries per page up to
 * maxPages pages; pages are 1-based and PoiResultPageCache serves pages already fetched before a new
 * search is issued.
 */
public class CellSearchArroundResult extends UIActivity implements ListDragListener {
  
  /**
   * Copied into every request; onGetPoiResult also passes results to the superclass when this type
   * is 1.
   */
  int searchType = 0;
  int pendingPage = 0;
  /**
   * Row restored from the cache in onResume; the list is always positioned at selectedPosition +
   * 1.
   */
  private int selectedPosition = 0;
  String cityName = "";
  String searchKeywords = "";
  String searchTagName = "";
  /**
   * Set by requestPoiPage and cleared by onResume and resetSearching; while true, further page
   * requests are ignored.
   */
  boolean searching = false;
  /**
   * Passed with searchTagName to every name cell.
   */
  private boolean highlightEnabled = false;
  /**
   * A page holding exactly pageSize entries is taken to mean more may follow; set to 15 in
   * onCreate.
   */
  int pageSize = 0;
  /**
   * Set to 20 in onCreate, so at most 20 × 15 = 300 entries can be paged through.
   */
  int maxPages = 0;
  /**
   * 当前页码
   */
  int currentPage = 0;
  /**
   * 列表结果
   */
  NewDragListView listView;
  /**
   * Reused for every page: buildItems clears and refills it, and the adapter wraps this same list,
   * so notifyDataSetChanged shows the new rows.
   */
  List items = new ArrayList();
  /**
   * Raw entries of the page on screen; its size decides whether loading more is enabled.
   */
  List poiInfoList;
  String address = "";
  private SimpleModeAdapter adapter;
  private LinearLayout bottomLayout;
  private TextView addressView;
  private ImageButton rightButton;
  TextView titleView;
  private AdapterView.OnItemClickListener itemClickListener = new ArroundResultListClickListener(this);
  
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.cell_search_around_result);
    Intent intent = getIntent();
    searchType = intent.getIntExtra("searchType", 0);
    cityName = intent.getStringExtra("cityName");
    searchKeywords = intent.getStringExtra("searchKeywords");
    searchTagName = intent.getStringExtra("searchTagName");
    highlightEnabled = intent.getBooleanExtra("isNeedHightLight", false);
    pageSize = 15;
    maxPages = 20;
    // Must run before the address is shown, because it looks up addressView.
    initViews();
    address = getIntent().getStringExtra("address");
    // A missing or empty address falls back to a fixed label.
    if ((address == null) || ("".equals(address))){
      address = "当前位置";
    }
    addressView.setText(address);
  }
  
  /**
   * Places the tag cell right of the name view with a negative left margin of 10 dp plus 27 dp for
   * each icon shown, so the tag sits back over the name's end. Example: a POI with group buy and
   * hotel gives 64 dp, margin -dip2px(64). On an exception the trace is printed and the params are
   * returned as built so far.
   */
  private RelativeLayout.LayoutParams buildLeftParams(PoiInfo poiInfo){
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int length = 10;
    try {
      if (poiInfo.isHasGroupBuy())
        length += 27;
      if(poiInfo.isHasHotel())
        length += 27;
      lp.addRule(RelativeLayout.RIGHT_OF, R.id.leftText);
      lp.leftMargin = -DensityUtil.dip2px(CellSearchArroundResult.this, length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return lp;
  }

  /**
   * Places the name right of the number and reserves a right margin of 10 dp plus 27 dp per icon,
   * so the group-buy and hotel icons fit beside it. Example: hotel only gives 37 dp.
   */
  private RelativeLayout.LayoutParams buildRightParams(PoiInfo poiInfo){
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int length = 10;
    try {
      if (poiInfo.isHasGroupBuy())
        length += 27;
      if(poiInfo.isHasHotel())
        length += 27;
      lp.addRule(RelativeLayout.RIGHT_OF, R.id.inputText);
      lp.rightMargin = DensityUtil.dip2px(CellSearchArroundResult.this, length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return lp;
  }
  
  /**
   * Turns each entry into a row of cells: a number, name, tag, the two icons, address, distance
   * and an arrow. Numbers restart at 1 on every page because i is page-local. A null or empty list
   * leaves items as they were, so the previous rows are returned.
   */
  private List buildItems(List poiInfoList)
  {
    if ((poiInfoList != null) && (poiInfoList.size() > 0)) {
      items.clear();
      for (int i = 0; i < poiInfoList.size(); i++) {
        PoiInfo poi = (PoiInfo)poiInfoList.get(i);
        ListGroupItem item = new ListGroupItem();
        item.setLayout(R.layout.cell_search_arround_item);
        item.setClickable(true);

        List cells = new ArrayList();
        ListCell numCell = new ListCell();
        numCell.setViewId(R.id.inputText);
        numCell.setType(0);
        numCell.setText((i + 1) + ".");
        cells.add(numCell);
        
        ListCell nameCell = new ListCell();
        nameCell.setViewId(R.id.leftText);
        nameCell.setType(0);
        nameCell.setText(poi.getName());
        nameCell.setHighlight(this.highlightEnabled);
        nameCell.setSearchTag(searchTagName);
        nameCell.setLayoutParams(buildRightParams(poi));
        cells.add(nameCell);
        
        ListCell tagCell = new ListCell();
        tagCell.setViewId(R.id.tag);
        tagCell.setType(6);
        tagCell.setLayoutParams(buildLeftParams(poi));
        cells.add(tagCell);

        ListCell tuanCell = new ListCell();
        tuanCell.setViewId(R.id.tuan);
        tuanCell.setType(2);
        tuanCell.setIconRes(R.drawable.icon_nearby_tuan);
        // Each icon is shown only when the POI has that feature, matching the space reserved by
        // the margin helpers.
        if (poi.isHasGroupBuy())
          tuanCell.setVisible(true);
        else
          tuanCell.setVisible(false);
        cells.add(tuanCell);
        
        ListCell hotelCell = new ListCell();
        hotelCell.setViewId(R.id.hotel);
        hotelCell.setType(2);
        hotelCell.setIconRes(R.drawable.icon_nearby_hotel);
        if (poi.isHasHotel())
          hotelCell.setVisible(true);
        else
          hotelCell.setVisible(false);
        cells.add(hotelCell);
      
        ListCell addressCell = new ListCell();
        addressCell.setViewId(R.id.leftBottomText);
        addressCell.setType(0);
        addressCell.setText(poi.getAddress());
        cells.add(addressCell);

        ListCell distanceCell = new ListCell();
        distanceCell.setViewId(R.id.rightBottomText);
        distanceCell.setType(0);
        String distance = DensityUtil.formatDistance(poi.getDistance());
        distanceCell.setText(distance);
        cells.add(distanceCell);
        
        ListCell callCell = new ListCell();
        callCell.setViewId(R.id.rightArrowImage);
        callCell.setType(5);
        callCell.setVisible(true);
        cells.add(callCell);

        item.setItems(cells);
        items.add(item);
      }
    }
    return this.items;
  }

  /**
   * Rebuilds the rows, then the adapter: going forward builds a fresh adapter so the list starts
   * at the top, going back keeps the scroll position.
   */
  private void showResult(PoiResult poiResult, boolean isForward) {
    poiInfoList = poiResult.asNormalResult().getPoiInfoList();
    buildItems(poiInfoList);
    updateAdapter(isForward, false);
    // currentPage is 1-based while the list view takes a 0-based page, so page 3 becomes 2.
    listView.setCurrentPage(currentPage - 1);
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
    this.listView.setVisibility(View.VISIBLE);
    refreshListState();
  }
  
  /**
   * Example: 15 entries on page 4 enables loading more; 9 entries, or page 20, disables it and
   * attaches the scroll listener instead. Pulling down is enabled only from page 2 on, since page
   * 1 has no page before it.
   */
  final void refreshListState() {
    if ((poiInfoList.size() == pageSize) && (currentPage < maxPages)) {
      listView.setPullLoadEnable(true);
      updateLoadMore(true);
    }
    else {
      listView.setPullLoadEnable(false);
      updateLoadMore(false);
      setScrollListener();
    }
    
    if(currentPage > 1)
      listView.setPullRefreshEnable(true);
    else
      listView.setPullRefreshEnable(false);
    
    listView.stopLoadMore();
    listView.stopRefresh();
  }

  @Override
  protected void onResume() {
    super.onResume();
    searching = false;
    String title = String.format(getResources().getString(R.string.poi_result_title), searchTagName);
    titleView.setText(title);
    selectedPosition = PoiResultPageCache.getSelectedPosition();
    currentPage = PoiResultPageCache.getCurrentPage();
    // Returning to this screen restores page and row from PoiResultPageCache rather than from the
    // intent, so results survive a trip to the detail or map screen.
    PoiResult poiResult = PoiResultPageCache.getPoiResult(currentPage, this.searchKeywords);
    // When the cache has no such page, poiInfoList keeps its earlier value; only if it is still
    // null does the screen report an error and close.
    if ((poiResult != null) && (poiResult.asNormalResult() != null))
      poiInfoList = poiResult.asNormalResult().getPoiInfoList();
    if (poiInfoList == null)
    {
      showToast("检索出现问题,请稍后重试");
      finish();
    }
    else
    {
      listView.setSelection(selectedPosition + 1);
      listView.requestFocusFromTouch();
      // Clamped to 0 so a currentPage of 0 does not pass -1.
      int page = currentPage - 1 < 0 ? 0 : currentPage - 1;
      listView.setCurrentPage(page);
      // Same rule as refreshListState, with the condition inverted.
      if ((poiInfoList.size() != pageSize) || (currentPage >= maxPages)) { 
        listView.setPullLoadEnable(false);
        updateLoadMore(false);
        setScrollListener();
      } else{
        listView.setPullLoadEnable(true);
        updateLoadMore(true); 
      }
      if(currentPage > 1)
        listView.setPullRefreshEnable(true);
      else
        listView.setPullRefreshEnable(false);
      
      buildItems(poiInfoList);
      // With an adapter already present, isNeedPosit re-selects the restored row after the data
      // change.
      updateAdapter(false, true);
      this.listView.stopLoadMore();
    }
  }

  /**
   * Clears the flag and closes the dialog so the next page request can be sent.
   */
  final void resetSearching() {
    this.searching = false;
    UIActivity.closeDialog();
  }

  private void updateLoadMore(boolean flag) {
    
  }

  private void setScrollListener() {
    listView.setOnScrollListener(new ArroundResultScrollListener(this));
  }

  /**
   * Prefers the shared search centre; if it is null or invalid, the device location is used and
   * stored so later pages search around the same point.
   */
  private GeoPoint getCurrentPoint() {
    GeoPoint currentPoint = SearchCenterCache.getCenter();
    if ((currentPoint == null) || (!currentPoint.isValid())) {
      currentPoint = getLocationPoint();
      SearchCenterCache.setCenter(currentPoint);
    }
    return currentPoint;
  }
  
  protected void initViews() {
    RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.headern);
    titleView = ((TextView)titleBar.findViewById(R.id.title));
    ImageButton leftButton = (ImageButton)titleBar.findViewById(R.id.leftButton);
    rightButton = ((ImageButton)findViewById(R.id.rightButton));
    rightButton.setImageDrawable(getResources().getDrawable(R.drawable.title_map));
    rightButton.setOnClickListener(mapClickListener);
    leftButton.setOnClickListener(backClickListener);
    
    this.listView = ((NewDragListView)findViewById(R.id.list));
    this.listView.setDrawingCacheEnabled(false);
    this.listView.setScrollingCacheEnabled(false);
    this.listView.setOnItemClickListener(this.itemClickListener);
    this.listView.setDragListViewListener(this);
    this.listView.setPullRefreshEnable(false);
    this.bottomLayout = ((LinearLayout)findViewById(R.id.bottomLayout));
    this.addressView = ((TextView)this.bottomLayout.findViewById(R.id.text));
  }

  /**
   * The result arrives asynchronously through onGetPoiResult; currentPage is not changed here.
   */
  protected void requestPoiPage(int page) {
    if (!searching) {
      searching = true;
      GeoPoint currentPoint = getCurrentPoint();
      PoiSearchRequest request = new PoiSearchRequest();
      request.setSearchType(this.searchType);
      request.setCityName(this.cityName);
      request.setLocation(currentPoint);
      request.setKeywords(this.searchKeywords);
      request.setPage(page);
      SearchEngine.search(request);
    }
  }

  /**
   * The first call always creates the adapter; later calls either replace it (forward) or notify
   * it and restore a position.
   */
  protected void updateAdapter(boolean forward, boolean isNeedPosit) {
    if(adapter == null){
      adapter = new SimpleModeAdapter(this, this.items);
      listView.setAdapter(adapter);
    } else {
      if(forward){
        adapter = new SimpleModeAdapter(this, this.items);
        listView.setAdapter(adapter);
      } else {
        if(isNeedPosit){
          adapter.notifyDataSetChanged();
          listView.setSelection(selectedPosition + 1);
        } else {
          // Keeps the scroll place by saving the first visible position and the top child's pixel
          // offset before the data change; with no child views, nothing is done.
          if(listView.getChildCount() > 0){
            int firstPosition = listView.getFirstVisiblePosition();
            int top = listView.getChildAt(0).getTop();
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(firstPosition, top);
          }
        }
      }
    }
  }
  
  private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
  
  private View.OnClickListener mapClickListener = new ArroundResultMapClickListener(this);
  
  boolean isLoadingMore = false;
  boolean isRefreshing = false;
  
  /**
   * A cached next page advances currentPage before it is shown; otherwise the next page is
   * requested and currentPage stays until the result comes back. Any exception stops both loading
   * indicators.
   */
  @Override
  public void onLoadMore() {
    try {
      // 加载更多
      if (currentPage < maxPages) {
        PoiResult result = PoiResultPageCache.getPoiResult(currentPage + 1, this.searchKeywords);
        if ((result != null) && (result.asNormalResult() != null) && (result.asNormalResult().getPoiInfoList() != null)) {
          currentPage += 1;
          showResult(result, true);
        } else {
          requestPoiPage(this.currentPage + 1);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.listView.stopLoadMore();
      this.listView.stopRefresh();
    }
  }

  /**
   * Mirrors onLoadMore one page back: a cached page lowers currentPage first, otherwise
   * currentPage - 1 is requested.
   */
  @Override
  public void onRefresh() {
    try {
      // 刷新
      if (currentPage > 1) {
        PoiResult result = PoiResultPageCache.getPoiResult(currentPage - 1, searchKeywords);
        if ((result != null) && (result.asNormalResult() != null) && (result.asNormalResult().getPoiInfoList() != null)) {
          currentPage -= 1;
          showResult(result, false);
        } else {
          requestPoiPage(this.currentPage - 1);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.listView.stopLoadMore();
      this.listView.stopRefresh();
    }
  }

  @Override
  protected void dealSearchSuccess(int searchReqID){
    super.dealSearchSuccess(searchReqID);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Handling is posted to the UI thread through PoiResultHandler; the superclass also gets the
   * result when the search type is 1 or the search failed.
   */
  @Override
  public void onGetPoiResult(final PoiSearchRequest request, final PoiResult poiResult, final SearchStatus status) {
    runOnUiThread(new PoiResultHandler(this, status, poiResult, request));
    if ((request.getSearchType() == 1) || (!status.isSuccess()))
      super.onGetPoiResult(request, poiResult, status);
  }

  
}
