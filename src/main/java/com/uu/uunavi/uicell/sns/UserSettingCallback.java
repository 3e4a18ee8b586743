/*
 * When the user's SNS settings have loaded, it decodes the local cover file on the callback's
 * thread and then installs it in the main screen's header.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.sns.bean.setting.SnsSetting;
import com.uu.engine.user.sns.data.listener.SnsSettingListener;

/**
 * 朋友圈首页：自己的朋友圈设置取回后（在请求的线程里），把封面图（本机的文件）铺到页头
 */
class UserSettingCallback implements SnsSettingListener {

	private final CellSnsMain activity;

	UserSettingCallback(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingLoaded(SnsSetting setting) {
		// Missing settings, a missing cover path or a failed decode all leave the header
		// unchanged.
		if (setting == null || setting.getLocalCover() == null) {
			return;
		}
		final String path = setting.getLocalCover();
		// Decoding runs here rather than on the UI thread, with the display width and 250 as the
		// bounds.
		final Bitmap bitmap = BitmapUtil.decodeFile(path,
				activity.getWindowManager().getDefaultDisplay().getWidth(), 250);
		if (bitmap == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.backgroundPath = path;
				// The old bitmap is recycled before it is replaced.
				if (activity.backgroundBitmap != null && !activity.backgroundBitmap.isRecycled()) {
					activity.backgroundBitmap.recycle();
				}
				activity.backgroundBitmap = bitmap;
				activity.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
			}
		});
	}
}
