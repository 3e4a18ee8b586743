/*
 * Array of ranked items plus the index of the selected one. items starts as an empty array so
 * callers can loop without a null check, and setItems replaces it with the caller's array.
 */
package com.uu.uunavi.biz.model;

public class RankedItemList {

	int selectedIndex;
	
	RankedItem[] items = new RankedItem[0];

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public RankedItem[] getItems() {
		return items;
	}

	public void setItems(RankedItem[] items) {
		this.items = items;
	}
}
