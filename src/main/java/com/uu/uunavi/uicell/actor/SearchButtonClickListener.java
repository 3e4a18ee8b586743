/*
 * Tap handler that starts CellSearchArround with isFromBottom set to true and the actor's address
 * field as the address extra; nothing from the tapped view is used.
 */
package com.uu.uunavi.uicell.actor;

import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.CellSearchArround;

/**
 * 周边面板标题栏右边的搜索键：打开周边检索页，在那里输入关键词（从底栏进入，城市按账号所在的城市）
 */
final class SearchButtonClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	SearchButtonClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellSearchArround.class);
		intent.putExtra("isFromBottom", true);
		intent.putExtra("address", actor.address);
		actor.context.startActivity(intent);
	}
}
