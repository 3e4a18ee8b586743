package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 轨迹改名页的返回：不保存，关闭页面
 */
class MyTrackEditCancelListener extends FinishActivityClickListener {

	MyTrackEditCancelListener(CellCollectionMyTrackEdit activity) {
		super(activity);
	}
}
