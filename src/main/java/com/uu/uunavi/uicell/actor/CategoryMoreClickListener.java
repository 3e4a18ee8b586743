/*
 * Tap handler holding the nearby-search actor that starts CellSearchArroundCategory from its
 * context with no extras, whichever category block the tapped view belongs to.
 */
package com.uu.uunavi.uicell.actor;

import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.CellSearchArroundCategory;

/**
 * 分类块标题右边的“更多”：打开全部分类
 */
final class CategoryMoreClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	CategoryMoreClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.context.startActivity(new Intent(actor.context, CellSearchArroundCategory.class));
	}
}
