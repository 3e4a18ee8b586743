/*
 * Implementers only have to write onSearchFinished, because onImageLoaded defaults to doing
 * nothing.
 */
package com.uu.engine.user.hotel;

/**
 * 酒店检索的回调（在请求的线程里调用）：一次检索结束（status 0 为成功）；一家酒店的图片下载好了
 */
public interface HotelListener {

	void onSearchFinished(int status);

	default void onImageLoaded(String url) {
	}
}
