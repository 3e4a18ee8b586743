/*
 * Forwards the engine's two callbacks to the list page's handler as messages, so they are handled
 * on that handler's thread.
 */
package com.uu.uunavi.uicell.hotel;

import com.uu.engine.user.hotel.HotelListener;

/**
 * 酒店列表登记在引擎上的回调（在请求的线程里）：检索结束和图片下载好了都交给列表页的 handler
 * （消息 0 带检索的 status，消息 1 为图片）
 */
final class HotelEngineListener implements HotelListener {

	private final CellHotelSearchListResult activity;

	HotelEngineListener(CellHotelSearchListResult activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchFinished(int status) {
		// arg1 carries the search status; arg2 is unused.
		activity.handler.obtainMessage(ResultHandler.SEARCH_FINISHED, status, 0).sendToTarget();
	}

	@Override
	public void onImageLoaded(String url) {
		// The URL is not passed on; the handler only learns that some image is ready.
		activity.handler.sendEmptyMessage(ResultHandler.IMAGE_LOADED);
	}
}
