/*
 * Plain holder for an entry with a title, a subtitle and a selection flag that starts false; the
 * getters and setters only read and write the fields, with no checks.
 */
package com.uu.uunavi.ui.viewmodel;

public class ItemInfo {
	private String title;
	private String subtitle;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
