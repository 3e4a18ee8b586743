/*
 * Flattens the first road detail's province, city and area tree into one list of places, gives
 * each its joined address and shows them in a popup. The popup highlights the entry whose
 * coordinates match the lon and lat extras of the intent. With isShowMap set, nothing is
 * preselected. The map view then applies the status that getFitStatusForElementsInView computes
 * for the places and the screen size minus two 110 dp bands. selectedIndex and itemCount are left
 * set as public results of the call.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.util.DisplayMetrics;

import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailInfo;
import com.uu.uunavi.ui.SearchNationwideRoadMapActivity;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.SearchNationwideRoadPopupHelper;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.util.PublicTransitUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索路名详情的地图Helper
 */
public class SearchNationwideRoadMapHelper extends MapHelper<SearchNationwideRoadMapActivity> {
    private SearchNationwideRoadPopupHelper popupHelper;
    private PopupContent<NationwideRoadAreaInfo> popupContent;

    /**
     * 确定是显示列表还是地图
     */
    public boolean isShowMap;

    /**
     * Only changed when an entry matches the intent's coordinates, so without a match it keeps its
     * previous value, 0 at first.
     */
    public int selectedIndex = 0;
    public int itemCount = 0;

    public SearchNationwideRoadMapHelper(SearchNationwideRoadMapActivity activity) {
        super(activity);
    }

    /**
     * details must hold at least one entry with a non-null area list; only details.get(0) is read.
     */
    public final void showAreaPopup(List<NationwideRoadDetailInfo> details, Intent intent) {
        isShowMap = intent.getBooleanExtra("isShowMap", false);

        int defaultLon = intent.getIntExtra("lon", 0);
        int defaultLat = intent.getIntExtra("lat", 0);
        // When the map is shown this flag starts true, so no entry is matched and the popup is
        // given -1 instead of selectedIndex.
        boolean isDefaultSelececed = isShowMap;
        List<NationwideRoadAreaInfo> newInfos = new ArrayList<NationwideRoadAreaInfo>();

        int names = details.get(0).getAreas().size();

        // The first level is the province and the second the city. A city with child areas
        // contributes one entry per area; a city without them contributes itself. For province P
        // with city C1 holding areas a1 and a2 and city C2 with none, the list is a1 (P C1 a1), a2
        // (P C1 a2), then C2 (P C2). If the intent's point equals a2's, selectedIndex becomes 1.
        for (int i = 0; i < names; i++) {
            NationwideRoadAreaInfo areaInfo = details.get(0).getAreas().get(i);
            if (areaInfo != null) {
                String province = areaInfo.getName();
                List<NationwideRoadAreaInfo> info = areaInfo.getChildren();
                if (info != null) {
                    int size = info.size();
                    for (int j = 0; j < size; j++) {
                        NationwideRoadAreaInfo areasInfo = info.get(j);
                        String city = areasInfo.getName();
                        List<NationwideRoadAreaInfo> areas = areasInfo.getChildren();
                        if (areas != null && areas.size() > 0) {
                            int areaSize = areas.size();
                            for (int k = 0; k < areaSize; k++) {
                                NationwideRoadAreaInfo areaInfo1 = areas.get(k);
                                String area = areaInfo1.getName();
                                // This compares lon with getLongitude and lat with getLatitude;
                                // only the first matching entry is selected.
                                if (!isDefaultSelececed
                                        && defaultLon == areaInfo1.getLongitude() &&
                                        defaultLat == areaInfo1.getLatitude()) {
                                    // The index is taken before the add, so it is the position the
                                    // matching entry is about to occupy.
                                    selectedIndex = newInfos.size();
                                    isDefaultSelececed = true;
                                }
                                // With exactly one area under the city, the city text is passed
                                // through PublicTransitUtil.parse and joinItems before the address
                                // is built.
                                if(areaSize == 1){
                                    city = PublicTransitUtil.parse(city).joinItems();
                                }
                                // Names are joined with no separator, and setAddress writes into
                                // the info objects taken from details.
                                areaInfo1.setAddress(province + city + area);
                                newInfos.add(areaInfo1);
                            }
                        } else {
                            if (!isDefaultSelececed && defaultLon == areasInfo.getLongitude() &&
                                    defaultLat == areasInfo.getLatitude()) {
                                selectedIndex = newInfos.size();
                                isDefaultSelececed = true;
                            }
                            areasInfo.setAddress(province + city);
                            newInfos.add(areasInfo);
                        }
                    }
                }
            }
        }

        popupContent = new PopupContent<NationwideRoadAreaInfo>(newInfos);

        itemCount = popupContent.getCount();

        popupHelper = new SearchNationwideRoadPopupHelper(getActivity());
        // The popup's keyword is the road name of the first detail, the same entry the places were
        // taken from.
        popupHelper.setKeyword(details.get(0).getRoadName());
        popupHelper.showContent(popupContent, isShowMap ? -1 : selectedIndex, PopupHelper.PopupAdapterStyle.NO_LOADING);

        if (isShowMap) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // For example, on a 1080 by 1920 pixel screen where 110 dp converts to 330 px, the
            // fitting area is 1080 by 1260 pixels.
            int screenHeight = dm.heightPixels - (UICommonUtil.dipToPx(getActivity(), 110.0F) * 2);
            getMapView().getStatusController().applyStatus(getMapView().getStatusController().getFitStatusForElementsInView(newInfos, screenWidth, screenHeight));
        }
    }
}
