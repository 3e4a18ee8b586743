/*
 * List item with a tint color defaulting to white, an image drawable and a click listener, marked
 * viewType 2.
 */
package com.uu.uunavi.ui.viewmodel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IconItem extends BaseItem {
	public int color = Color.WHITE;
	public Drawable imageDrawable;
	public View.OnClickListener clickListener;

	{
		viewType = 2;
	}
}
