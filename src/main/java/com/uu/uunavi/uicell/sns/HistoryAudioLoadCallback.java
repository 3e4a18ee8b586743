/*
 * Finishes a tap on a moment's voice after its download: it records the local file on the item and
 * starts playback.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.data.listener.SnsAudioListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.model.MomentItem;

/**
 * 朋友圈主页：第 index 条的语音下载完（在下载的线程里）时，那条还是点着的就放；下载不了时提示
 */
class HistoryAudioLoadCallback implements SnsAudioListener {

	private final CellSnsMyhistoryPage activity;

	private final int index;

	HistoryAudioLoadCallback(CellSnsMyhistoryPage activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onAudioLoaded(final SNSAudioContextEntity audio, final boolean success) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Bounds-checked again because the list can change during the download; an index
				// out of range means no item.
				MomentItem item = index < activity.items.size() ? (MomentItem) activity.items.get(index) : null;
				if (item != null) {
					item.downloading = false;
					if (success) {
						item.setLocalAudioSource(audio.getLocalSource());
					}
				}
				if (!success) {
					Toast.makeText(activity, "语音下载失败", Toast.LENGTH_SHORT).show();
				} else if (item != null && item == activity.currentItem) {
					activity.startPlayback(audio, index);
					ChatUtils.beginAudioPlayback();
					activity.player.play(audio.getLocalSource(), activity.audioStreamType);
				}
				activity.updateAdapter();
			}
		});
	}
}
