/*
 * List item with a checked flag that starts false, marked with viewType 4.
 */
package com.uu.uunavi.ui.viewmodel;

public class CheckItem extends BaseItem {
	public boolean checked = false;

	{
		viewType = 4;
	}
}
