/*
 * Rereads the user from AccountManager to refill name, signature and avatar, then starts a setting
 * reload whose cover is applied by HistorySettingCallback.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.SnsSettingManager;

/**
 * 自己的朋友圈主页回到前台（在UI线程上）：页头按自己最新的资料（昵称、签名、头像）重画，
 * 并重取封面图（可能在别处换过）
 */
class HistoryHeaderRefreshRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	HistoryHeaderRefreshRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		User me = AccountManager.getInstance().getUserInfo(activity.uucode);
		if (me != null) {
			activity.currentUser = me;
			activity.nameText.setText(me.getShowName());
			// A null or empty signature hides the whole signature row rather than showing a blank
			// one.
			if (me.getSignature() != null && me.getSignature().length() > 0) {
				activity.signatureLayout.setVisibility(View.VISIBLE);
				activity.signatureText.setText(me.getSignature());
			} else {
				activity.signatureLayout.setVisibility(View.GONE);
			}
			activity.avatarView.setImageBitmap(activity.loadThumbnail(me.getLocalSmallGravatar()));
		}
		// The cover reload runs even when no user record is found.
		SnsSettingManager.getInstance().loadSetting(activity.uucode, new HistorySettingCallback(activity));
	}
}
