/*
 * Seven numbered observable string slots for label text; each starts null and callers set each one
 * on its own.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;

public class LabelVm {
	public final ObservableField<String> label1 = new ObservableField<String>();
	public final ObservableField<String> label2 = new ObservableField<String>();
	public final ObservableField<String> label3 = new ObservableField<String>();
	public final ObservableField<String> label4 = new ObservableField<String>();
	public final ObservableField<String> label5 = new ObservableField<String>();
	public final ObservableField<String> label6 = new ObservableField<String>();
	public final ObservableField<String> label7 = new ObservableField<String>();
}
