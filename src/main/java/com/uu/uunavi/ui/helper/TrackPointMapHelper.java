/*
 * Backs a map screen that shows saved history destinations in a popup, focused on the entry at the
 * position given by the launching intent. initContent must run before onPopupClicked, because it
 * sets position and popupContent. The first popup click builds the popup through
 * TrackPointPopupHelper with contentAdapter; later clicks only show the view and point at that
 * position, or hide the container.
 */
package com.uu.uunavi.ui.helper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.ui.TrackPointMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.TrackPointPopupHelper;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.widget.popup.PopupContent;

public class TrackPointMapHelper extends MapHelper<TrackPointMapActivity>{
    private TrackPointPopupHelper popupHelper;
    private int position;
    private boolean firstShow;
    private PopupContent<UserHistoryDestInfoBo> popupContent;

    /**
     * 
     * @param activity 关联的activity
     */
    public TrackPointMapHelper(TrackPointMapActivity activity) {
        super(activity);
        popupHelper = new TrackPointPopupHelper(getActivity());
        firstShow = true;
    }
    
    public final void initContent() {
        // position is 0 when the intent has no "position" extra.
        position = getActivity().getIntent().getIntExtra("position", 0);
        popupContent = new PopupContent<UserHistoryDestInfoBo>(MarkDataVo.SaveCollectionData.getHistoryDests());
    }
    
    /**
     * decription:隐藏弹窗
     *
     */
    public final void hidePopup(){
        popupHelper.showTrack();
    }
    
    /**
     * decription:点击弹窗
     *
     */
    public final void onPopupClicked(){
        // The first call builds the adapter popup in its no-loading style and opens the container;
        // later calls reuse what it built.
        if(firstShow) {
            firstShow = false;
            popupHelper.showAdapterPopup(contentAdapter, popupContent, position, PopupHelper.PopupAdapterStyle.NO_LOADING);
            getActivity().showPopupContainer();
        }else{
            // Later clicks check position against the content count: with 5 entries, positions 0
            // to 4 show the view and point, and any other value hides the container.
            if (position >= 0 && position < popupContent.getCount())    {
                getActivity().showPopupView(position);
                popupHelper.showPoint(position);
            }else{
                getActivity().hidePopupContainer();
            }
        }
    }
    
    /**
     * decription:销毁弹窗
     *
     */
    public final void destroyPopup(){
        popupHelper.hideOverlays();
    }
    
    /**
     * Maps each history destination to popup text: name as title, address as subtitle and its
     * location field as the map point, with icon id 0.
     */
    private NormalContentAdapter<UserHistoryDestInfoBo> contentAdapter = new NormalContentAdapter<UserHistoryDestInfoBo>() {
        @Override
        public final boolean isSelectable() {
            return true;
        }
        
        @Override
        public final int getType() {
            return 0;
        }
        
        @Override
        public final int getIconId(UserHistoryDestInfoBo t) {
            return 0;
        }
        
        @Override
        public final String getTitle(UserHistoryDestInfoBo t) {
            return t.getName();
        }
        
        @Override
        public final String getSubtitle(UserHistoryDestInfoBo t) {
            return t.getAddress();
        }
        
        @Override
        public final GeoPoint getLocation(UserHistoryDestInfoBo t) {
            return t.location;
        }
    }; 
}
