/*
 * Handles a tap on the second film of a collection row exactly as the parent listener does.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.engine.user.movie.beans.MovieCollection;

/**
 * 点了一行里的第二部收藏的影片：同第一部
 */
final class SecondRowClickListener extends FirstRowClickListener {

	SecondRowClickListener(CellMovieCollectionInfo activity, MovieCollection collection) {
		super(activity, collection);
	}
}
