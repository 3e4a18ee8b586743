package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 商城页面：标题栏（返回）
 */
public class CellMall extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_mall);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_mall_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
	}
}
