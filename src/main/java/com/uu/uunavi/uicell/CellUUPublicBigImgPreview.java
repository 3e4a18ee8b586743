/*
 * Loads the full-page image layout, writes a fixed title, and hooks up the back image button.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 工具箱“看附近”打开的大图页：整页显示一张图，返回键关闭
 */
public class CellUUPublicBigImgPreview extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_uu_public_big_img_preview);
		((TextView) findViewById(R.id.title)).setText("看附近");
		// The layout's own back button finishes the activity, just as the system back key would.
		findViewById(R.id.imgbutton_back).setOnClickListener(new FinishActivityClickListener(this));
	}
}
