package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 设置页面：标题栏（返回）
 */
public class CellAppSetting extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_app_setting);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_app_setting_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
	}
}
