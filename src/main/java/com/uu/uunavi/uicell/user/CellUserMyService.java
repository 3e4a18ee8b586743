/*
 * Shows the my-service layout and nothing else; it reads no extras and handles no input.
 */
package com.uu.uunavi.uicell.user;

import android.os.Bundle;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 我的服务：我的优优页面“我的服务”一栏打开的页面，只有标题
 */
public class CellUserMyService extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_my_service);
	}
}
