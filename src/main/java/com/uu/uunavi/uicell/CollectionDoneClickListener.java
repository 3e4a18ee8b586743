package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 收藏夹的完成键：看完收藏，关闭收藏夹
 */
class CollectionDoneClickListener extends FinishActivityClickListener {

	CollectionDoneClickListener(CellCollectionViewPager activity) {
		super(activity);
	}
}
