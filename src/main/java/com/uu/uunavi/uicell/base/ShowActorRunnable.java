/*
 * The selection id is set first, then the pager turns, then the actor is shown.
 */
package com.uu.uunavi.uicell.base;

/**
 * 在界面线程上选中第 index 个气泡：气泡列表翻到这一页（animated 时平滑翻页），地图上显示它
 */
class ShowActorRunnable implements Runnable {

	private final CellViewBase activity;

	private final boolean animated;

	private final int index;

	ShowActorRunnable(CellViewBase activity, boolean animated, int index) {
		this.activity = activity;
		this.animated = animated;
		this.index = index;
	}

	@Override
	public void run() {
		activity.setSelectedActorId(index);
		// The pager only turns when it exists, has an adapter and the index is below its count.
		// For example, index 5 with 5 pages skips the page turn, but the id is still set and
		// showActor(5) still runs.
		if (activity.popupView != null && activity.popupView.getAdapter() != null
				&& index < activity.popupView.getAdapter().getCount()) {
			activity.popupView.setCurrentItem(index, animated);
		}
		activity.showActor(index);
	}
}
