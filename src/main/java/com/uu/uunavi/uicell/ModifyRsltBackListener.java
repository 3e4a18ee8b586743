package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈修改结果页的返回：关掉本页
 */
class ModifyRsltBackListener implements View.OnClickListener {

	private final CellPlaceModifyRslt activity;

	ModifyRsltBackListener(CellPlaceModifyRslt activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
