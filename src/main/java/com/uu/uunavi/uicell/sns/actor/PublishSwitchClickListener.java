/*
 * Each tap toggles the input between the face panel and the soft keyboard, taking the panel's
 * visibility as the current mode.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * 表情与键盘的切换：表情面板开着时收起它、弹出键盘；否则收起键盘、打开表情面板
 */
class PublishSwitchClickListener implements View.OnClickListener {

	private final PublishTextSwitchActor actor;

	PublishSwitchClickListener(PublishTextSwitchActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.faceLayout.getVisibility() == View.VISIBLE) {
			actor.faceLayout.setVisibility(View.GONE);
			actor.toggleKeyboard();
		} else {
			actor.hideKeyboard();
			actor.faceLayout.setVisibility(View.VISIBLE);
		}
	}
}
