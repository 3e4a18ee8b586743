/*
 * Runs two kinds of road search and turns their results into list rows for the area road result
 * screen. searchAreaRoads fetches one 15-item page of roads matching the keyword in the city,
 * replaces areaRoads, rebuilds rows and tells the listener. searchCrossRoads looks up crossings
 * for the road the user picked and opens the crossing screen. Both share the searching guard and
 * the searchGeneration token. Each search runs on a new thread, and its answer is handled on the
 * UI thread only if no later search or cancel has bumped the token.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.AreaRoadInfo;
import com.uu.uunavi.biz.search.bo.AreaRoadReq;
import com.uu.uunavi.biz.search.bo.AreaRoadResult;
import com.uu.uunavi.biz.search.bo.CrossRoadReq;
import com.uu.uunavi.biz.search.bo.CrossRoadResult;
import com.uu.uunavi.biz.search.road.AreaRoadSearch;
import com.uu.uunavi.biz.search.road.CrossRoadSearch;
import com.uu.uunavi.ui.SearchAreaRoadResultActivity;
import com.uu.uunavi.ui.SearchCrossRoadActivity;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveIntersectionInfo;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaRoadResultHelper extends BaseHelper<SearchAreaRoadResultActivity> {
	/**
	 * Holds only the most recent page of roads, because each successful page replaces the list
	 * instead of appending to it.
	 */
	public List<AreaRoadInfo> areaRoads = new ArrayList<AreaRoadInfo>();
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();
	public String keyword;
	public GeoPoint center = new GeoPoint(0,0);
	public int cityCode;
	/**
	 * Position in areaRoads of the road whose crossings are wanted; reset to 0 whenever a new page
	 * loads.
	 */
	public int selectedIndex = 0;
	/**
	 * Page number of the last page that returned roads; it changes only on a non-empty successful
	 * response.
	 */
	public int requestedPage = 1;
	/**
	 * When this equals requestedPage, there are no more pages. It is set on an empty result, a
	 * short page or a page-1 failure.
	 */
	public int loadedPage = 0;
	/**
	 * Blocks a second search of either kind while one is pending; calls made meanwhile are
	 * silently ignored.
	 */
	public boolean searching;
	/**
	 * Each search captures an incremented copy, and its callback compares that copy to the current
	 * value so that stale answers are dropped.
	 */
	private int searchGeneration;
	IAreaRoadResultListListener listener;
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling releases the guard and ends the list's loading state; the background
			// search keeps running but its result is ignored when it arrives.
			SearchAreaRoadResultHelper.this.searchGeneration++;
			SearchAreaRoadResultHelper.this.searching = false;
			if (listener != null) listener.onSearchFinished();
		}
	};

	public SearchAreaRoadResultHelper(SearchAreaRoadResultActivity context) {
		super(context);
	}
	
	public final void setListener(IAreaRoadResultListListener l) {
		listener = l;
	}
	
    /**
     * Rebuilds rows in place, one single-text row per road, with the keyword as the hint. It
     * returns the same list object, so holders of rows see the update. If areaRoads is null, the
     * old rows come back untouched.
     */
    public final List<ListRowVO> buildRows() {
    	if (areaRoads == null) return rows;
    	rows.clear();
    	int length = areaRoads.size();
    	for(int i = 0; i < length; i++) {
    		AreaRoadInfo iter = areaRoads.get(i);
    		ListRowVO rowVO = new ListRowVO();
    		rowVO.layoutResId = R.layout.search_area_road_result_item;
    		TextRowContentVO contentVO = new TextRowContentVO();
    		contentVO.viewId = R.id.area_road_name;
    		contentVO.type = 0;
    		contentVO.selectable = true;
    		contentVO.hint = keyword;
    		contentVO.multiline = true;
    		contentVO.text = iter.getName();
    		rowVO.items.add(contentVO);
    		rows.add(rowVO);
    	}
    	return rows;
    }

    /**
     * Works only when no search is pending. The road at selectedPosition must exist in areaRoads,
     * since its level and name build the request.
     */
    public final void searchCrossRoads(final int selectedPosition) {
        if (!searching) {
            selectedIndex = selectedPosition;
            searching = true;
            final int generation = ++searchGeneration;
            showWaitDialog();
            final CrossRoadReq req = new CrossRoadReq();
            req.setDefaultMode();
            req.setRoadLevel(areaRoads.get(selectedIndex).getLevel());
            req.setKeyword(areaRoads.get(selectedIndex).getName());
            req.setLocation(center);
            // Crossings are always requested from page 1 around the current center.
            req.setPageIndex(1);
            req.setDefaultRadius();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    (new CrossRoadSearch(req, new CrossRoadSearch.ICrossRoadSearchListener() {

                        @Override
                        public final void onResult(final CrossRoadReq req, final CrossRoadResult result, final int resultCode) {
                            // Results arrive on the search thread; UI work and the shared fields
                            // are handled on the main thread.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // A cancel or newer search has changed the token, so this
                                    // answer is dropped and the dialog and guard are left as they
                                    // are.
                                    if (generation != searchGeneration) return;
                                    searching = false;
                                    dismissProgressDialog();

                                    // A failure on page 1 shows "no result". A code of 0 with an
                                    // empty road list falls through without any message or
                                    // navigation.
                                    if (resultCode == 0 || req.getPageIndex() !=1) {
                                        switch (resultCode)
                                        {
                                            case 0: {
                                            	if(result.getRoads() != null && result.getRoads().size()> 0){
                                            		//保存到全局
                							 			SaveIntersectionInfo.clearCrossRoads();
	                									SaveIntersectionInfo.putCrossRoads(req.getPageIndex(), areaRoads.get(selectedIndex).getName(), result.getRoads());
	                									SaveIntersectionInfo.crossPageIndex = req.getPageIndex();	
                							 			Intent intent = new Intent();
                							 			intent.setClass(getActivity(), SearchCrossRoadActivity.class);
                							 			intent.putExtra("IntersectionFirstRoadName",areaRoads.get(selectedIndex).getName());
        	                                        intent.putExtra("lat", center.latitude); 
        	                                        intent.putExtra("lon", center.longitude);
        	                                        intent.putExtra("cityCode", cityCode);
        	                 					 	// Reuses an existing crossing screen by bringing it
        	                 					 	// forward instead of stacking a new copy.
        	                 					 	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	                 					 	intent.putExtra("pageIndex", req.getPageIndex());
        	                 					 	getActivity().startActivity(intent);
        	                                        
        	                                    	SaveIntersectionInfo.areaTotal = selectedIndex;
                                            	}
                                            }
                                            break;
                                        }
                                    } else {
                                        showToastResource(R.string.search_no_result);
                                    }
                                }
                            });
                        }
                    })).search();
                }
            }).start();
        }
    }

    /**
     * Requests one page of 15 roads for the city and keyword; it is ignored while another search
     * is pending.
     */
    public final void searchAreaRoads(final int pageIndex) {
        if (!searching) {
            searching = true;
            final int generation = ++searchGeneration;
            showWaitDialog();
            final AreaRoadReq req = new AreaRoadReq();
            req.setAreaId(cityCode);
            req.setKeyword(keyword);
            req.setPageIndex(pageIndex);
            req.setPageSize(15);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    (new AreaRoadSearch(req, new AreaRoadSearch.IAreaRoadSearchListener() {

                        @Override
                        public final void onResult(final AreaRoadReq req, final AreaRoadResult result, final int resultCode) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (generation != searchGeneration) return;
                                    searching = false;
                                    dismissProgressDialog();
                                    // After page 1, any failure shows a toast. Only code 2
                                    // continues to the default branch; other codes return without
                                    // calling onSearchFinished. On page 1, failures go straight to
                                    // the default branch with no toast.
                                    if (resultCode != 0 && req.getPageIndex() != 1) {
                                        showToastResource(R.string.search_no_result);
                                        if (resultCode != 2) {
                                            return;
                                        }
                                    }
                                    switch (resultCode)
                                    {
                                        case 0: {
                                            if(result.getRoads() != null && result.getRoads().size()> 0){
                                            	
                                            	// Record the page only after it proved non-empty, so
                                            	// a failed page leaves requestedPage at the last
                                            	// good page.
                                            	requestedPage = req.getPageIndex();
                                            	//保存到全局
                                            	selectedIndex = 0;
                            				 	SaveIntersectionInfo.putAreaRoads(requestedPage, keyword, result.getRoads());
                             				 	SaveIntersectionInfo.areaPageIndex = requestedPage;	
                                             	SaveIntersectionInfo.areaTotal = 0;
                                        					
                                            	// A short page marks the end. For example, page 2
                                            	// with 9 roads sets loadedPage to 2, while a full 15
                                            	// leaves loadedPage behind so another page can be
                                            	// asked for.
                                            	boolean hasMore = true;
                                            	if(result.getRoads().size() < 15){
                                            		hasMore = false;
                                            	}
                                             	
                                          		if(!hasMore){
                                        			loadedPage = requestedPage;
                                        		}
                                          		
                            					areaRoads.clear();
                            					areaRoads.addAll(result.getRoads());                        	        			
                            					rows = buildRows();
                            					if(listener != null) listener.onResultsUpdated();
                                            }
                                            else {
                                                // Empty success: requestedPage still holds the
                                                // previous page, so this marks that page as the
                                                // last.
                                                loadedPage = requestedPage;
                                            }
                                        }
                                        break;

                                        default: {
                                            // Any error that gets here also ends paging at the
                                            // last good page.
                                            loadedPage = requestedPage;
                                        }
                                        break;
                                    }

                                    // Fires for every response handled past the token check,
                                    // whether it succeeded or not.
                                    if(listener != null) listener.onSearchFinished();
                                }
                            });
                        }
                    })).search();
                }
            }).start();
        }
    }
    
	private void showWaitDialog() {
		// The dialog is cancellable, and cancelling it runs cancelListener.
		showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.pleawse_wait), getActivity().getResources().getString(R.string.data_downloading), true, cancelListener);
	}

	/**
	 * onResultsUpdated fires only after areaRoads and rows hold a new page. onSearchFinished fires
	 * after each handled area search and after each cancel.
	 */
	public interface IAreaRoadResultListListener {
        void onResultsUpdated();
		void onSearchFinished();
	}
}
