/*
 * Runs on a worker thread: builds the city tag grid on the actor, then posts back to put it in the
 * suggestion scroll view, close the shared dialog and refresh the search state.
 */
package com.uu.lib.uiactor;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 后台线程：读出当前城市的热门分类并排成格子，回到界面线程放进分类区，收起读取中的提示
 */
class CityTagLoadTask implements Runnable {

	private final SearchNameActor actor;

	CityTagLoadTask(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.buildCityTags();
		actor.post(new Runnable() {
			@Override
			public void run() {
				// The grid is added only when the scroll view is empty, so running the task twice
				// does not stack a second grid.
				if (actor.cityTagLayout != null && actor.suggestScrollView.getChildCount() == 0) {
					actor.suggestScrollView.addView(actor.cityTagLayout);
				}
				UIActivity.closeDialog();
				actor.updateSearchState();
			}
		});
	}
}
