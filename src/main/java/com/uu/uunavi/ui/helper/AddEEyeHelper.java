/*
 * Binds AddEeyeActivity to BaseHelper and adds no logic of its own.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.AddEeyeActivity;

public class AddEEyeHelper extends BaseHelper<AddEeyeActivity> {

	public AddEEyeHelper(AddEeyeActivity activity) {
		super(activity);
	}
}
