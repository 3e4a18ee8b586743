package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 收藏的影片页标题栏的返回
 */
final class CollectionBackClickListener extends FinishActivityClickListener {

	CollectionBackClickListener(CellMovieCollectionInfo activity) {
		super(activity);
	}
}
