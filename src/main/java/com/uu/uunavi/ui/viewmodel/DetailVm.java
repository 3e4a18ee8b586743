/*
 * Observable text fields for a detail view, with three Boolean flags for the price, status and
 * time lines. These flags are ObservableField<Boolean>, so they start as null rather than false
 * and stay null until set.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;

public class DetailVm {
	public final ObservableField<String> title = new ObservableField<>();
	public final ObservableField<String> subtitle = new ObservableField<>();
	public final ObservableField<String> address = new ObservableField<>();
	public final ObservableField<String> time = new ObservableField<>();
	public final ObservableField<String> price = new ObservableField<>();
	public final ObservableField<String> status = new ObservableField<>();
	public final ObservableField<Boolean> showPrice = new ObservableField<>();
	public final ObservableField<Boolean> showStatus = new ObservableField<>();
	public final ObservableField<Boolean> showTime = new ObservableField<>();
	public final ObservableField<String> extra1 = new ObservableField<>();
	public final ObservableField<String> extra2 = new ObservableField<>();
	
	
}
