/*
 * Binds MyAccountActivity to BaseHelper and adds no logic beyond the base constructor.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.MyAccountActivity;

/**
 * 本人账号界面助手类
 * 
 */
public class MyAccountHelper extends BaseHelper<MyAccountActivity> {

	public MyAccountHelper(MyAccountActivity activity) {
		super(activity);
	}

}
