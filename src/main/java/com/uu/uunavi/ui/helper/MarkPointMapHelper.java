/*
 * Shows the mark points handed over by MarkPointHelper.openMarkPointOnMap as map popups, starting
 * at the passed position. initPopupContent must run before showMarkPoint or removeMarkPoint,
 * because both read popupContent and currentIndex. The first show builds the popup through the
 * adapter; later shows only switch the visible view and the point overlay.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.ui.MarkPointOnMapActivity;
import com.uu.uunavi.ui.adapter.popup.MarkPopupAdapter;
import com.uu.uunavi.ui.helper.popup.MarkPointPopupHelper;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.widget.popup.PopupContent;

/**
 * 我的收藏地图点地图界面助手类
 * 
 */
public class MarkPointMapHelper extends MapHelper<MarkPointOnMapActivity> {
	private MarkPointPopupHelper popupHelper = new MarkPointPopupHelper(
			getActivity());
	private MarkPopupAdapter popupAdapter = new MarkPopupAdapter();
	/**
	 * True until the popup has been built once. removeMarkPoint sets it again to force a full
	 * rebuild.
	 */
	private boolean firstShow = true;
	private PopupContent<UserMarkPointInfoBo> popupContent;
	private int currentIndex;

	public MarkPointMapHelper(MarkPointOnMapActivity activity) {
		super(activity);
	}

	public final void initPopupContent() {
		this.currentIndex = this.getActivity().getIntent()
				.getIntExtra("position", 0);
		this.popupContent = new PopupContent<UserMarkPointInfoBo>(
				MarkDataVo.SaveCollectionData.getMarkPoints());
	}

	public final void addMarkOverlay() {
		popupHelper.addMarkOverlay();
	}
	
	/**
	 * 地图点展示效果
	 */
	public final void showMarkPoint(){
		if (firstShow) {
			firstShow = false;
			popupHelper.showAdapterPopup(popupAdapter, popupContent,
					currentIndex, PopupHelper.PopupAdapterStyle.NO_LOADING);
			this.getActivity().showPopupContainer();
		} else {
			if(currentIndex < 0 || currentIndex >= popupContent.getCount()){
				// 索引超出范围，隐藏浮层视图
				this.getActivity().hidePopupContainer();
				return;
			}
			this.getActivity().showPopupView(currentIndex);
			popupHelper.showPointOverlay(currentIndex);
		}
	}

	/**
	 * 隐藏地图点浮动窗口
	 */
	public final void removeOverlays() {
		popupHelper.removeOverlays();
	}
	
	/**
	 * Keeps the removed index, so the next point slides into view. Removing index 2 of 3 leaves
	 * count 2, so the index steps back to 1 and the popup is rebuilt. Removing the only point
	 * leaves index 0 with count 0, which hides the popup.
	 */
	public final void removeMarkPoint(UserMarkPointInfoBo info){
		int index = popupContent.getItems().indexOf(info);
		popupContent.removeItem(index);
		currentIndex = index;
		// 更新地图点数据
		popupHelper.updateContent(popupContent);
		// 删除的是最后一个地图点
		if(currentIndex > 0 && currentIndex == popupContent.getCount()){
			currentIndex--;
			firstShow = true;
		}
		showMarkPoint();
	}
}
