package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 我的足迹的返回：关闭页面
 */
final class MyTrackBackClickListener extends FinishActivityClickListener {

	MyTrackBackClickListener(CellCollectionMyTrack activity) {
		super(activity);
	}
}
