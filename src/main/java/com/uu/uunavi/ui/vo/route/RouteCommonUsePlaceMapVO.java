/*
 * Holds the state of the common-place picking map screen: the start and end point overlays and
 * icons, the list of saved places with the selected index, and the picked place's name, address,
 * id, category and screen coordinates. Everything is stored as given through accessors, with no
 * logic tying the picked place to the list.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.route.commonplace.NaviPlace;

import java.util.List;

/**
 * 常用地点标注取点界面
 */

public class RouteCommonUsePlaceMapVO {
	//起始点标注Overlay
	private CalcPointOverlayBO calcPointOverlay;
    //起始点标注
	private IconOverlayBO startIcon;
	//终点标注
	private IconOverlayBO endIcon;
	//地点列表
    private List<NaviPlace> places;
    //列表中当前选择对象
    private int selectedIndex;
    //地址
	private String placeAddress;
    //点的x坐标
	private int screenX;
    //点的y坐标
	private int screenY;
    //地点id
	private int placeId;
    //地点类别
	private int placeCategory;
    //地点名称
	private String placeName;
    
	/**
	 * Not checked against places, which stays null until setPlaces is called, so callers must
	 * check both before indexing.
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	/**
	 * Returns the list reference that was set, not a copy.
	 */
	public final List<NaviPlace> getPlaces() {
		return places;
	}
	public final void setPlaces(List<NaviPlace> places) {
		this.places = places;
	}
	public final String getPlaceName() {
		return placeName;
	}
	public final void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	public final int getPlaceId() {
		return placeId;
	}
	public final void setPlaceId(int placeId) {
		this.placeId = placeId;
	}
	public final int getPlaceCategory() {
		return placeCategory;
	}
	public final void setPlaceCategory(int placeCategory) {
		this.placeCategory = placeCategory;
	}
	public final String getPlaceAddress() {
		return placeAddress;
	}
	public final void setPlaceAddress(String placeAddress) {
		this.placeAddress = placeAddress;
	}
	/**
	 * screenX and screenY are plain ints that default to 0; nothing here recomputes them, so
	 * callers set them.
	 */
	public final int getScreenX() {
		return screenX;
	}
	public final void setScreenX(int screenX) {
		this.screenX = screenX;
	}
	public final int getScreenY() {
		return screenY;
	}
	public final void setScreenY(int screenY) {
		this.screenY = screenY;
	}
	public final CalcPointOverlayBO getCalcPointOverlay() {
		return calcPointOverlay;
	}
	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}
	public final IconOverlayBO getStartIcon() {
		return startIcon;
	}
	public final void setStartIcon(IconOverlayBO startIcon) {
		this.startIcon = startIcon;
	}
	public final IconOverlayBO getEndIcon() {
		return endIcon;
	}
	public final void setEndIcon(IconOverlayBO endIcon) {
		this.endIcon = endIcon;
	}

}
