/*
 * Ties ModifyPortraitActivity to BaseHelper and adds no behaviour of its own.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.ModifyPortraitActivity;

/**
 * 修改头像助手类
 * 
 */
public class ModifyPortraitHelper extends BaseHelper<ModifyPortraitActivity> {

	public ModifyPortraitHelper(ModifyPortraitActivity activity) {
		super(activity);
	}

}
