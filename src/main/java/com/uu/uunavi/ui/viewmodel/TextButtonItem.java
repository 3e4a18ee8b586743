/*
 * List item with a click listener and a second text that starts empty, marked viewType 3.
 */
package com.uu.uunavi.ui.viewmodel;

import android.view.View;

public class TextButtonItem extends BaseItem{
	public View.OnClickListener clickListener;
	public String text2 = "";

	{
		viewType = 3;
	}
}
