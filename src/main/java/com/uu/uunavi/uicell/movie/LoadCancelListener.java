package com.uu.uunavi.uicell.movie;

/**
 * 取消加载这一页：收起列表的刷新
 */
final class LoadCancelListener extends CollectionCancelListener {

	LoadCancelListener(CellMovieCollectionInfo activity) {
		super(activity);
	}
}
