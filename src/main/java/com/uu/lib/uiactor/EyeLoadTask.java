/*
 * Loader run on a worker thread. It makes sure the categories exist and fills each group's items
 * from EEyeManager by category type. It then marks the actor ready and posts the list refresh and
 * the notice update to the UI thread.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.data.local.manager.EEyeManager;

/**
 * 收藏夹电子眼页的加载：按分类从收藏库读出电子眼，回到界面线程刷新列表和未上传提示
 */
class EyeLoadTask implements Runnable {

	private final CollectionEleEyeActor actor;

	EyeLoadTask(CollectionEleEyeActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.categories == null) {
			CollectionEleEyeActor.initCategories(actor);
		}
		for (int i = 0; i < actor.categories.length; i++) {
			// Checked between categories, so an interrupted load stops early without setting ready
			// or touching the UI.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			actor.groupData[i].items = EEyeManager.getGroup(actor.categories[i].type).getPoints();
		}
		actor.ready = true;
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.refresh();
				CollectionEleEyeActor.updateNoticeView(actor);
			}
		});
	}
}
