/*
 * Posted to the UI thread so that updatePraiseState touches views only there.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 动态详情：取到的赞数、评论数与自己是否赞过，显示出来（在UI线程上）
 */
class DynamicMomentRunnable implements Runnable {

	private final CellSnsDetail activity;

	DynamicMomentRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updatePraiseState();
	}
}
