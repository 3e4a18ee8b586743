/*
 * Shows a recorded track on the map and one highlighted point that follows the popup.
 * createAdapter stores the popup's list of history entries. showTrack builds the track overlay
 * from that list. Each popup position change recentres the map and moves a single blue marker
 * through showPoint. showTrack has to run before showPoint, because showPoint writes to the track
 * overlay without a null check. hideOverlays removes both layers.
 */
package com.uu.uunavi.ui.helper.popup;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.AddTrackOverlayBo;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.ui.TrackPointMapActivity;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

public class TrackPointPopupHelper extends NormalPopupHelper {
	private AddTrackOverlayBo trackOverlay;
	private IconOverlayBO pointOverlay;
	private PopupContent<UserHistoryDestInfoBo> content;

	public TrackPointPopupHelper(TrackPointMapActivity activity) {
		super(activity);
	}

	@Override
	protected PopupAdapter createAdapter(BaseContentAdapter adapter,
			PopupContent content, PopupAdapterStyle adStyle,
			Object[] extraArgs) {
		NormalContentAdapter normalContentAdapter = (NormalContentAdapter) adapter;
		this.content = content;
		return super.createAdapter(normalContentAdapter, content, adStyle,
				extraArgs);
	}

	/**
	 * Tapping a track item opens the popup at that item's index.
	 */
	private AddTrackOverlayBo.TrackOnTapListener tapListener = new AddTrackOverlayBo.TrackOnTapListener() {

		@Override
		public void onTap(int index) {
			((MapActivity) getActivity()).showPopupView(index);
		}
	};

	@Override
	protected void onPositionChanged(int pos) {
		showPoint(pos);
	}

	public void showPoint(int index) {
		GeoPoint geoPoint = null;
		// An out-of-range index leaves geoPoint null, so the map is not recentred and the marker
		// gets a null point.
		if(index>=0&&index<content.getCount()){
			// The location is copied before it is handed to the map controller and the marker.
			geoPoint = content.getItem(index).location.copy();
			((MapActivity) getActivity()).getMapView().getController()
					.centerOn(geoPoint, true);
		}
		// The track items are reset from the content on every position change.
		trackOverlay.setItems(content.getItems());
		if (pointOverlay == null) {
			pointOverlay = new IconOverlayBO(getActivity(),
					2, null);
		}
		IconInfoBO iconInfoBO =   new IconInfoBO();
		iconInfoBO.setPoint(geoPoint);
		iconInfoBO.setIcon(((MapActivity) getActivity()).getResources()
				.getDrawable(R.drawable.blue_popup), false);
		// The point overlay keeps one icon, which is replaced on each call. The overlay is created
		// only once but is passed to addOverlay on every call.
		pointOverlay.replaceIcon(iconInfoBO);
		((MapActivity) getActivity()).getMapView().getOverlayManager()
				.addOverlay(pointOverlay);
	}

	public void showTrack() {
		// Each call builds a fresh track overlay; items are added only when content is already set
		// and not empty.
		trackOverlay = new AddTrackOverlayBo(getActivity(), tapListener);
		((MapActivity) getActivity()).getMapView().getOverlayManager()
				.addOverlay(trackOverlay);
		if(content!=null&&content.getCount()>0){
			trackOverlay.addItems(content.getItems());
		}
	}
	
	public void hideOverlays(){
		((MapActivity) getActivity()).getMapView().getOverlayManager()
				.removeOverlay(trackOverlay);
		if(pointOverlay!=null){
			((MapActivity) getActivity()).getMapView().getOverlayManager()
					.removeOverlay(pointOverlay);
		}
		
	}

}
