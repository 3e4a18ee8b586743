/*
 * Named entry with a checked flag that starts false, read and written through plain getters and
 * setters.
 */
package com.uu.uunavi.ui.viewmodel;

public class TitleFlag {
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
