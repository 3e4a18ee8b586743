package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * GPS诊断页面：标题栏（返回）
 */
public class CellDiagnoseGps extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_diagnose_gps);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_diagnose_gps_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
	}
}
