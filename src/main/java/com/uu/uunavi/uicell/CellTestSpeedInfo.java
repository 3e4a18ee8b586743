package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 测速页面：标题栏（返回）
 */
public class CellTestSpeedInfo extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_test_speed_info);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_test_speed_info_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
	}
}
