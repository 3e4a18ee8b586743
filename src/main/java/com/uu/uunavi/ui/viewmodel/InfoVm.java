/*
 * Observable text fields describing a vehicle and its owner: plate, brand, model, color, owner,
 * phone and remark. Each starts null and changes only when a caller sets it.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;

public class InfoVm {
	public final ObservableField<String> plate = new ObservableField<>();
	public final ObservableField<String> brand = new ObservableField<>();
	public final ObservableField<String> model = new ObservableField<>();
	public final ObservableField<String> color = new ObservableField<>();
	public final ObservableField<String> owner = new ObservableField<>();
	public final ObservableField<String> phone = new ObservableField<>();
	public final ObservableField<String> remark = new ObservableField<>();
	
}
