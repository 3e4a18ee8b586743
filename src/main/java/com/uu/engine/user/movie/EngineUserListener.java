/*
 * Callbacks for EngineUser results. Every method has an empty default, so a listener overrides
 * only what it needs; all of them run on the thread that made the request.
 */
package com.uu.engine.user.movie;

import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.ExchangeOrder;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.engine.user.movie.model.SelectOrder;

import java.util.List;

/**
 * 电影票请求的结果（在请求的线程里回调，各个监听只接它要的）；没取到时结果为null
 */
public interface EngineUserListener {

	/**
	 * Receives the original request, so a listener can tell which search and page the result
	 * belongs to.
	 */
	default void onFilmsLoaded(FilmSearchRequest request, FilmSearchResult result) {
	}

	default void onCinemasLoaded(FilmSearchRequest request, CinemaList result) {
	}

	/** 下单的结果：成功时 order 为未支付的新订单，失败时 order 为null、error 为原因 */
	default void onOrderSubmitted(SelectOrder order, String error) {
	}

	/**
	 * A page of seat orders, or null when there was no reply.
	 */
	default void onOrdersLoaded(List orders) {
	}

	/** 一张图片下载好了，可以用 ImageLoader 读出 */
	default void onImageLoaded(String url) {
	}

	/** 通兑票订单的一页到了（没取到时为null） */
	default void onExchangeOrdersLoaded(List orders) {
	}

	/** 通兑票下单的结果：成功时为未支付的新订单，失败时为null与原因 */
	default void onExchangeOrderSubmitted(ExchangeOrder order, String error) {
	}

	/** 收藏的影片的一页与总页数（没取到时为null与0） */
	default void onCollectionsLoaded(List collections, int pageCount) {
	}
}
