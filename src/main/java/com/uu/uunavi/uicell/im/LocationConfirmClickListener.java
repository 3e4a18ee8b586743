package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.uicommon.IMLocationHolder;

/**
 * 选择位置的“确定”：把选中的位置交回给打开本页的页面；还在定位、没选中时不动
 */
class LocationConfirmClickListener implements View.OnClickListener {

	private final CellIMChooseLocation activity;

	LocationConfirmClickListener(CellIMChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActorItem item = IMLocationHolder.getCurrentItem();
		if (item != null && item.getType() != 4) {
			activity.setAsStartOrDest(item);
		}
	}
}
