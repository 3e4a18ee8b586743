/*
 * Seven numbered observable string lines for data binding; each starts null and callers set each
 * one on its own.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;

public class TextVm {
	public final ObservableField<String> line1 = new ObservableField<String>();
	public final ObservableField<String> line2 = new ObservableField<String>();
	public final ObservableField<String> line3 = new ObservableField<String>();
	public final ObservableField<String> line4 = new ObservableField<String>();
	public final ObservableField<String> line5 = new ObservableField<String>();
	public final ObservableField<String> line6 = new ObservableField<String>();
	public final ObservableField<String> line7 = new ObservableField<String>();
}
