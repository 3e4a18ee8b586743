/*
 * Opens the full category page without extras, so every block's "more" lands on the same screen.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 分类块标题右边的“更多”：打开全部分类
 */
final class ArroundCategoryMoreClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundCategoryMoreClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellSearchArroundCategory.class));
	}
}
