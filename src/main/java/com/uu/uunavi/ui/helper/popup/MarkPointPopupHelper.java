/*
 * Shows user mark points on the map, with a bubble and a blue highlight icon. createPopupAdapter
 * keeps the popup content, addMarkOverlay creates the mark overlay whose taps open the bubble for
 * that index, and onPositionChanged moves the highlight as the bubble page changes.
 * showPointOverlay and updateContent both use markOverlay, so addMarkOverlay must run first, and
 * showPointOverlay also needs popupContent to be set.
 */
package com.uu.uunavi.ui.helper.popup;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.AddMarkOverlayBo;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.MarkPointOverlayBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.ui.MarkPointOnMapActivity;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

/**
 * 标注泡泡展示
 */
public class MarkPointPopupHelper extends NormalPopupHelper {

	private MarkPointOverlayBo markOverlay;
	private IconOverlayBO pointIconOverlay;
	private PopupContent<UserMarkPointInfoBo> popupContent;

	/**
	 * A tap on a mark opens the bubble at the same index it has in the popup content.
	 */
	private AddMarkOverlayBo.MarkOnTapListener markTapListener = new AddMarkOverlayBo.MarkOnTapListener() {

		@Override
		public final void onTap(int index) {
			((MapActivity) getActivity()).showPopupView(index);
		}
	};

	public MarkPointPopupHelper(MarkPointOnMapActivity activity) {
		super(activity);

	}

	
	@Override
	protected final void onPositionChanged(int position) {
		showPointOverlay(position);
	}

	/**
	 * 高亮显示当前标注点
	 * 
	 * @param index
	 */
	public final void showPointOverlay(int index) {
		GeoPoint point = null;
		// An out-of-range index leaves point null: the map does not move and the highlight icon is
		// given a null point.
		if (index >= 0 && index < popupContent.getCount()) {
			//获取当前项的坐标点
			point = popupContent.getItem(index).location.copy();
			//移动地图到当前点
			((MapActivity) getActivity()).getMapView().getController().centerOn(point, true);
		}
		//更新标注点
		markOverlay.setMarkPoints(popupContent.getItems());
		// The highlight overlay is created once and reused, with its icon replaced on each call.
		if (pointIconOverlay == null) {
			pointIconOverlay = new IconOverlayBO(getActivity(), 2, null);
		}
		//更新蓝色泡泡
		IconInfoBO icon = new IconInfoBO();
		icon.setPoint(point);
		icon.setIcon(((MapActivity) getActivity()).getResources().getDrawable(R.drawable.blue_popup), false);
		pointIconOverlay.replaceIcon(icon);
		((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(pointIconOverlay);
	}

	@Override
	protected final PopupAdapter createPopupAdapter(BaseContentAdapter adapter,
			PopupContent data, PopupAdapterStyle style, Object[] args) {

		NormalContentAdapter llAdapter = (NormalContentAdapter) adapter;

		// Kept so that showPointOverlay and addMarkOverlay can read the items shown in the
		// bubbles.
		this.popupContent = data;
		return super.createPopupAdapter(llAdapter, data, style, args);
	}

	/**
	 * 添加标注点
	 */
	public final void addMarkOverlay() {
		markOverlay = new AddMarkOverlayBo(getActivity(),markTapListener);
		((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(markOverlay);
		// Marks are drawn only when content exists; otherwise the overlay starts empty.
		if (popupContent != null && popupContent.getCount() > 0) {
			//显示标注点
			markOverlay.addMarkPoints(popupContent.getItems());
		}
	}

	/**
	 * 移除标注点和蓝色泡泡
	 */
	public final void removeOverlays() {
		((MapActivity) getActivity()).getMapView().getOverlayManager().removeOverlay(markOverlay);
		// The highlight overlay exists only after showPointOverlay has run.
		if (pointIconOverlay != null) {
			((MapActivity) getActivity()).getMapView().getOverlayManager().removeOverlay(pointIconOverlay);
		}
	}

	/**
	 * 更新标注泡泡和标注点的显示
	 * 
	 * @param data
	 */
	public final void updateContent(PopupContent<UserMarkPointInfoBo> data){
		// Without a map view nothing is updated. Otherwise the marks are replaced, the highlight
		// icon is cleared and the map is redrawn.
		if (((MapActivity) getActivity()).getMapView() != null){
			//更新标注点和标注泡泡
			markOverlay.setMarkPoints(data.getItems());
			if (pointIconOverlay != null) {
				pointIconOverlay.clearIcons();
			}
			((MapActivity) getActivity()).getMapView().refresh();
		}
	}

}
