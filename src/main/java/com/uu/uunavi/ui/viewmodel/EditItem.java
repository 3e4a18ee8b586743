/*
 * List item with a selected index that starts at -1, a page index starting at 0 and a label,
 * marked viewType 1.
 */
package com.uu.uunavi.ui.viewmodel;

public class EditItem extends BaseItem {
	public int selectedIndex = -1;
	public int pageIndex = 0;
	public String label;

	{
		viewType = 1;
	}
}
