/*
 * Only calls refreshPraiseList on the detail page, on whichever thread runs it.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：赞有变，赞过的人重排重画
 */
class PraisesChangedRunnable implements Runnable {

	private final CellSnsDetail activity;

	PraisesChangedRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshPraiseList();
	}
}
