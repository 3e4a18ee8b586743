package com.uu.uunavi.ui.adapter.popup;

import com.uu.search.poi.bean.ParkInfo;

/**
 * Popup content source; the optional getters return 0, null, false or "" unless overridden.
 */
public abstract class NormalContentAdapter<ContentType> implements BaseContentAdapter<ContentType> {
	public abstract int getType();

	public abstract boolean isInteractive();

	public boolean isSpecialType(){
		// Only types 2 and 7 count as special.
		return getType() == 2 || getType() == 7;
	}

	public boolean isSelectable(){
		return true;
	}
	
	public abstract int getIconId(ContentType content);

	public abstract String getTitle(ContentType content);

	public abstract String getSubtitle(ContentType content);

	public int getFlags(ContentType content) {
		return 0;
	}

	public ParkInfo getParkInfo(ContentType content) {
		return null;
	}
	public String getName(ContentType content){
		return null;
	}
	public long getStableId(ContentType content){
		return 0;
	}
	
	public boolean isHighlighted(ContentType content) {
		return false;
	}
	
	public String getDescription(ContentType content){
		return null;
	}

	public String getId(ContentType content) {
		return "";
	}
}
