package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 收藏夹的返回键：关闭收藏夹
 */
class CollectionBackClickListener extends FinishActivityClickListener {

	CollectionBackClickListener(CellCollectionViewPager activity) {
		super(activity);
	}
}
