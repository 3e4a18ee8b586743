/*
 * Observable caption string and drawable for data binding, both null until set.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

public class ImageVm {
	public final ObservableField<String> text = new ObservableField<String>();
	public final ObservableField<Drawable> image = new ObservableField<Drawable>();
}
