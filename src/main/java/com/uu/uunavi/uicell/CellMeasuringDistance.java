package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 测距页面：标题栏（返回）
 */
public class CellMeasuringDistance extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_measuring_distance);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_measuring_distance_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
	}
}
