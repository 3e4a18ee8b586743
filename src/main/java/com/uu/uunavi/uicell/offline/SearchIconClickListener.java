/*
 * Forwards clicks to the actor's shared networkCheckClickListener, so this button goes through the
 * same Wi-Fi check before downloading.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

/**
 * 当前城市那一行的下载键：先看网络（用手机网络时问一下），再下载当前城市
 */
class SearchIconClickListener implements View.OnClickListener {
	final MapOfflineCityListActor actor;

	SearchIconClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.networkCheckClickListener.onClick(v);
	}
}
