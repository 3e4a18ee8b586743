/*
 * Adds a lookup to position selection: when downloads are enabled and the point's computed flags
 * have bit 1 set, the point is searched by id on a worker thread while a progress dialog shows. If
 * the search succeeds and its first result has parkings, the user chooses in SelectParkDestDialog
 * on the UI thread, and the selection then goes on to PositionPopupHelper.onAction with or without
 * those parkings. Any other search outcome passes the original arguments on unchanged on the UI
 * thread, and points without the flag pass through at once on the calling thread.
 */
package com.uu.uunavi.ui.helper.popup;

import com.uu.search.SearchModule;
import com.uu.search.poi.PoiExactlyRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.popup.SearchPoiContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.view.SelectParkDestDialog;

import java.util.List;

/**
 * 路线选点气泡辅助类
 * <p>
 * 目的地需要下载数据时，先查询其停车场并让用户选择
 */
public class RoutePositionPopupHelper extends PositionPopupHelper{

    /**
     * Made once in the constructor and used to read the id and title of a PoiInfo, and sent on as
     * the adapter argument.
     */
    private SearchPoiContentAdapter poiAdapter;
    /**
     * True by default; setDataDownloadEnabled(false) makes every action skip the lookup and go
     * straight to the parent.
     */
    private boolean dataDownloadEnabled = true;

    /**
     * @param activity      预处理页面
     */
    public RoutePositionPopupHelper(MapActivity activity) {
        super(activity);
        poiAdapter = new SearchPoiContentAdapter(((MapActivity) getActivity()));
    }

    @Override
    public final void onAction(Object... os) {
        // The data argument must be a PoiInfo; any other type throws ClassCastException before any
        // other check.
        final PoiInfo poiInfo = (PoiInfo) os[1];
        // Only bit 1 is tested: flags 5 (binary 101) give 1 and start the lookup, while flags 4
        // give 0 and go straight to the parent.
        if (dataDownloadEnabled && (SearchPoiContentAdapter.computeFlags(poiInfo) & 1) != 0) {
            showProgressDialog(getActivity(),((MapActivity) getActivity()).getResources().getString(R.string.pleawse_wait), ((MapActivity) getActivity()).getResources().getString(R.string.data_downloading),
                               false, null);
            // The search starts off the calling thread; its result comes back through the
            // listener, which posts all popup work to the UI thread.
            new Thread(new Runnable() {
                           @Override
                           public void run() {
                               PoiExactlyRequire require = new PoiExactlyRequire();
                               // The adapter's id string must parse as a decimal int to build the
                               // request.
                               require.setPoiId(Integer.parseInt(poiAdapter.getId(poiInfo)));
                               SearchModule.getInstance();
                               SearchModule.searchPoi(require, new PoiSearchListener() {
                                   @Override
                                   public final void onResult(int code, PoiSearchResult result) {
                                       // The result is cast before the code is checked, so the
                                       // listener must deliver a PoiNormalResult.
                                       final PoiNormalResult poiNormalResult = (PoiNormalResult) result;
                                       // Dismissed before the result is checked, so the progress
                                       // dialog closes for every result code.
                                       dismissProgressDialog();
                                       // On a failed search, an empty result or no parkings,
                                       // the action is passed on without parkings.
                                       if( code == 0){
                                           if(!poiNormalResult.getResults().isEmpty()){
                                               // Only the first result's parkings are used.
                                               final List<ChildPoiInfo> list =  ((PoiInfo) poiNormalResult.getResults().get(0)).getParkings();
                                               // A null or empty list falls through to the plain
                                               // pass-through below.
                                               if (list != null && list.size() > 0) {
                                                   ((MapActivity) getActivity()).runOnUiThread(new Runnable() {

                                                       @Override
                                                       public void run() {
                                                           // 显示停车场选择dialog
                                                           new SelectParkDestDialog(getActivity(),
                                                                                    poiAdapter.getTitle(poiInfo), new SelectParkDestDialog.ParkDestListener() {
                                                                       @Override
                                                                       public final void onSelected(boolean flag) {
                                                                           // Same order as the popup's arguments: adapter
                                                                           // first, data second.
                                                                           Object[] os = {poiAdapter, poiInfo};
                                                                           // On true the parkings are set on the original
                                                                           // poiInfo before the parent runs; on false the
                                                                           // parent runs without them.
                                                                           if (flag) {
                                                                               ((PoiInfo) poiInfo).setParkings(list);
                                                                           }
                                                                           RoutePositionPopupHelper.super.onAction(os);
                                                                       }
                                                                   }
                                                           ).show();
                                                       }
                                                   });
                                                   // Returns so the pass-through below does not run as
                                                   // well; from here only the parking dialog moves the
                                                   // selection on.
                                                   return;
                                               }
                                           }
                                       }
                                       ((MapActivity) getActivity()).runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // Failed searches, empty results and points without
                                               // parkings all reach here with the original
                                               // arguments.
                                               RoutePositionPopupHelper.super.onAction(os);
                                           }
                                       });
                                   }
                               });

                           }
                       }
                      ).start();
        } else {
            // No lookup: the parent handles the action at once on the calling thread.
            super.onAction(os);
        }
    }

    public final void setDataDownloadEnabled(boolean enabled) {
        dataDownloadEnabled = enabled;
    }

}
