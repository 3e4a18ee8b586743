package com.uu.uunavi.uicell.movie;

/**
 * 收藏的影片页标题栏的返回
 */
final class CollectionBackClickListener extends ConfirmOrderBackClick {

	CollectionBackClickListener(CellMovieCollectionInfo activity) {
		super(activity);
	}
}
