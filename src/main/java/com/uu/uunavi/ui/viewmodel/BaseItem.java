/*
 * Shared fields for list items; each subclass sets viewType in its instance initializer, and a new
 * item starts visible, disabled and clickable.
 */
package com.uu.uunavi.ui.viewmodel;

import android.graphics.drawable.Drawable;

public class BaseItem {
	public int viewType;//元素类型

	public int level;
	public String text;
	public Drawable icon;

	public boolean visible=true;
	public boolean enabled = false;

	public boolean clickable = true;
}
