/*
 * Starts downloading the actor's selected area from the header row and tells the callback only
 * when the engine accepts the download.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.uu.engine.core.EngineCore;

/**
 * 下载当前所在城市（城市列表顶部那一行）
 */
class HeaderClickListener implements View.OnClickListener {
	final MapOfflineCityListActor actor;

	HeaderClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		// With no area selected, or with startDownload returning false, the callback is not
		// notified.
		if (actor.selectedArea != null && EngineCore.getInstance().startDownload(actor.selectedArea.info)) {
			actor.callback.onDownloadStarted();
		}
	}
}
