/*
 * List item with a height and width, both starting at 0, marked viewType 6.
 */
package com.uu.uunavi.ui.viewmodel;

public class ProgressItem extends BaseItem {
	public int height;
	public int width;

	{
		viewType = 6;
	}
}
