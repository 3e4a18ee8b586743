package com.uu.uunavi.uicell.movie.actor;

/**
 * 取消翻页的加载：收起列表的刷新，不再等海报
 */
final class SelectLoadCancelListener extends SelectCancelListener {

	SelectLoadCancelListener(MovieOrderSelectActor actor) {
		super(actor);
	}
}
