/*
 * Observable name, phone and address inputs, each paired with a Boolean validity flag, plus a
 * submit flag. All the flags start null, and nothing here computes them from the inputs.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;

public class FormVm {
	public final ObservableField<String> name = new ObservableField<>();
	public final ObservableField<String> phone = new ObservableField<>();
	public final ObservableField<String> address = new ObservableField<>();
	public final ObservableField<Boolean> nameValid = new ObservableField<>();
	public final ObservableField<Boolean> phoneValid = new ObservableField<>();
	public final ObservableField<Boolean> addressValid = new ObservableField<>();
	public final ObservableField<Boolean> submitEnabled = new ObservableField<>();
}
