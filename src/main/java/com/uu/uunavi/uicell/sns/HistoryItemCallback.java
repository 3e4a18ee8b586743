/*
 * Maps taps in the list to the page's audio player, the big-picture viewer or the moment detail
 * page, each after the index passes a bounds check.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.sns.actor.SnsSourcePictureLook;
import com.uu.uunavi.uicell.sns.model.MomentItem;
import com.uu.uunavi.uicell.sns.adapter.MomentItemCallback;

/**
 * 朋友圈主页列表里的点击：放语音、看大图、看详情
 */
class HistoryItemCallback implements MomentItemCallback {

	private final CellSnsMyhistoryPage activity;

	HistoryItemCallback(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	private MomentItem itemAt(int index) {
		return index >= 0 && index < activity.items.size() ? (MomentItem) activity.items.get(index) : null;
	}

	@Override
	public void onAudioClick(int index, View view) {
		// Out-of-range taps are ignored; playAudio takes the index and the tapped view.
		if (itemAt(index) != null) {
			activity.playAudio(index, view);
		}
	}

	@Override
	public void onPictureClick(int index, int picture) {
		MomentItem item = itemAt(index);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(activity, SnsSourcePictureLook.class);
		intent.setAction("PICTURE_FROM_HISTORY");
		intent.putExtra("moment_id", item.getMomentId());
		intent.putExtra("uucode", item.getUucode());
		intent.putExtra("isMyself", activity.isSelf);
		// Each path is added only when its list exists and reaches the tapped index, so the viewer
		// may get a local path, a server path, both or neither.
		if (item.getLocalPictures() != null && picture < item.getLocalPictures().size()) {
			intent.putExtra("picture_path", (String) item.getLocalPictures().get(picture));
		}
		if (item.getCloudPictures() != null && picture < item.getCloudPictures().size()) {
			intent.putExtra("server_picture_path", (String) item.getCloudPictures().get(picture));
		}
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(int index) {
		MomentItem item = itemAt(index);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(activity, CellSnsDetail.class);
		intent.putExtra("moment_id", item.getMomentId());
		activity.startActivity(intent);
	}
}
