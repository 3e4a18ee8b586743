/*
 * Binds the base helper to EEyeActivity and adds no behaviour of its own.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.EEyeActivity;

public class EEyeHelper extends BaseHelper<EEyeActivity> {
	public EEyeHelper(EEyeActivity activity) {
		super(activity);
	}
}
