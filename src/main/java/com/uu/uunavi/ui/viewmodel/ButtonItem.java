/*
 * List item that carries a click listener and marks itself with viewType 7.
 */
package com.uu.uunavi.ui.viewmodel;

import android.view.View;

public class ButtonItem extends BaseItem {
	public View.OnClickListener clickListener;

	{
		viewType = 7;
	}
}
