/*
 * Observable title and subtitle text with an enabled flag; because the flag is an
 * ObservableBoolean, it starts false, unlike the nullable ObservableField flags.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class ToggleVm {
	public final ObservableField<String> title = new ObservableField<>();
	public final ObservableField<String> subtitle = new ObservableField<>();
	public final ObservableBoolean enabled = new ObservableBoolean();
}
