/*
 * Holds one observable visibility flag, which starts false until set.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableBoolean;

public class FlagVm {
	public final ObservableBoolean visible = new ObservableBoolean();
}
