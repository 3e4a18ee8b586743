/*
 * Shows the static help layout; its only behaviour is that the help_back view finishes the page.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 使用说明：底部菜单“更多”里的帮助页，返回键关闭
 */
public class CellHelp extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_help);
		findViewById(R.id.help_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
