/*
 * Decodes the user's cover and sets it as the header background.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.sns.bean.setting.SnsSetting;
import com.uu.engine.user.sns.data.listener.SnsSettingListener;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 朋友圈主页：这个用户的朋友圈设置取回后（在请求的线程里），把他的封面图铺到页头
 */
class HistorySettingCallback implements SnsSettingListener {

	private final CellSnsMyhistoryPage activity;

	HistorySettingCallback(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingLoaded(SnsSetting setting) {
		if (setting == null || setting.getLocalCover() == null) {
			return;
		}
		final String path = setting.getLocalCover();
		// Decoded on the callback's thread, bounded by the screen width and a 220dp header height;
		// only the finished bitmap is posted to the UI thread.
		final Bitmap bitmap = BitmapUtil.decodeFile(path,
				activity.getWindowManager().getDefaultDisplay().getWidth(),
				DensityUtil.dipToPx(activity, 220));
		if (bitmap == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// backgroundPath is set only when decoding succeeded, so it matches the cover
				// actually shown.
				activity.backgroundPath = path;
				activity.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
			}
		});
	}
}
