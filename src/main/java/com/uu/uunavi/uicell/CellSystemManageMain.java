/*
 * Builds the system management page from its layout and wires three buttons. The title bar's left
 * button closes the page, and two entries open the account page and the settings page. No state is
 * kept between clicks.
 */
package com.uu.uunavi.uicell;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 用户中心各页标题栏的“首页”回到的系统管理页：标题栏（返回），进入账号管理与设置
 */
public class CellSystemManageMain extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_system_manage_main);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_system_manage_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		findViewById(R.id.system_manage_account).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The account page is named by package and class strings, not a class literal. If
				// that class is renamed or moved, nothing fails at compile time; the error only
				// shows when the entry is tapped.
				intent.setComponent(new ComponentName("com.uu.uunavi", "com.uu.uunavi.uicell.user.CellUserManageAccount"));
				startActivity(intent);
			}
		});
		findViewById(R.id.system_manage_setting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CellSystemManageMain.this, CellAppSetting.class));
			}
		});
	}
}
