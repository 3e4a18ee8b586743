/*
 * Groups observable state for one bindable control: three text fields and seven boolean flags that
 * a data-binding layout can watch. Each ObservableBoolean starts false, so a new control is not
 * visible, enabled, checked or editable until code sets it.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class ControlVm {
	public final ObservableField<String> label = new ObservableField<>();
	public final ObservableField<String> hint = new ObservableField<>();
	public final ObservableField<String> value = new ObservableField<>();
	public final ObservableBoolean enabled = new ObservableBoolean();
	public final ObservableBoolean visible = new ObservableBoolean();
	public final ObservableBoolean checked = new ObservableBoolean();
	public final ObservableBoolean selected = new ObservableBoolean();
	public final ObservableBoolean expanded = new ObservableBoolean();
	public final ObservableBoolean loading = new ObservableBoolean();
	public final ObservableBoolean editable = new ObservableBoolean();
}
