package com.uu.uunavi.uicell.movie.actor;

/**
 * 取消翻页的加载：收起列表的刷新，不再等海报
 */
final class ExchangeLoadCancelListener extends ExchangeCancelListener {

	ExchangeLoadCancelListener(MovieOrderExchangeActor actor) {
		super(actor);
	}
}
