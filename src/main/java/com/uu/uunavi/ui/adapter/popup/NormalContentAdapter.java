package com.uu.uunavi.ui.adapter.popup;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.ParkInfo;

/**
 * Popup content source; the optional getters return 0, null, false or "" unless overridden.
 * One value may be given under either of its names (name or title; address, subtitle,
 * description or remark; point, geo point or location; flags or buttons; collect date or time;
 * appraise or note; origin or popup type; detail shown or enabled; navigation or action
 * enabled); the popup helpers read the first name of each.
 */
public abstract class NormalContentAdapter<ContentType> implements BaseContentAdapter<ContentType> {
	public int getType() {
		return 0;
	}

	public int getType(ContentType content) {
		return getType();
	}

	public boolean isInteractive() {
		return true;
	}

	public boolean isSpecialType(){
		// Only types 2 and 7 count as special.
		return getType() == 2 || getType() == 7;
	}

	public boolean isSelectable(){
		return isSwipeEnabled();
	}

	public boolean isSwipeEnabled() {
		return true;
	}
	
	public int getIconId(ContentType content) {
		return 0;
	}

	public String getTitle(ContentType content) {
		return null;
	}

	public String getSubtitle(ContentType content) {
		return getDescription(content);
	}

	public int getFlags(ContentType content) {
		return getButtons();
	}

	/** 弹窗按钮的标志位 */
	public int getButtons() {
		return 0;
	}

	public ParkInfo getParkInfo(ContentType content) {
		return null;
	}
	public String getName(ContentType content){
		return getTitle(content);
	}
	public long getStableId(ContentType content){
		return 0;
	}
	
	public boolean isHighlighted(ContentType content) {
		return false;
	}
	
	public String getDescription(ContentType content){
		return getRemark(content);
	}

	public String getRemark(ContentType content) {
		return null;
	}

	public String getCategory(ContentType content) {
		return null;
	}

	public String getId(ContentType content) {
		return "";
	}

	public String getAddress(ContentType content) {
		return getSubtitle(content);
	}

	public GeoPoint getGeoPoint(ContentType content) {
		return getPoint(content);
	}

	public GeoPoint getPoint(ContentType content) {
		return getLocation(content);
	}

	public GeoPoint getLocation(ContentType content) {
		return null;
	}

	public String getItemName(ContentType content) {
		return getName(content);
	}

	/** POI 分类 */
	public int getKind(ContentType content) {
		return 0;
	}

	public String getPhone(ContentType content) {
		return null;
	}

	/** 图标类型的标志位，1 为收藏点 */
	public int getIconType(ContentType content) {
		return 0;
	}

	public String getSourceId(ContentType content) {
		return "";
	}

	public long getCollectDate(ContentType content) {
		return getTime(content);
	}

	public long getTime(ContentType content) {
		return 0;
	}

	public String getAppraise(ContentType content) {
		return getNote(content);
	}

	public String getNote(ContentType content) {
		return null;
	}

	public boolean isFavoriteEnabled() {
		return false;
	}

	/** 数据来源，详情页据此区分 */
	public int getOrigin() {
		return getPopupType();
	}

	public int getPopupType() {
		return 0;
	}

	/** 与当前位置的距离（米） */
	public int getDistance(ContentType content) {
		return 0;
	}

	/** 标题前是否加序号 */
	public boolean isNumbered() {
		return false;
	}

	public boolean isActionEnabled() {
		return canNavigate();
	}

	/** 气泡能否打开详情页 */
	public boolean canShowDetail() {
		return isDetailEnabled();
	}

	public boolean isDetailEnabled() {
		return true;
	}

	/** 气泡能否导航到此处 */
	public boolean canNavigate() {
		return true;
	}

	public boolean isShowGuideButton() {
		return isActionEnabled();
	}
}
