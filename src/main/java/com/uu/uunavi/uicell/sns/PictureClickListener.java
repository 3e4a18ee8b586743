/*
 * Opens the full-size viewer at the tapped picture and passes the moment id, the owner, the
 * ownership flag, and the thumbnail and server paths at that index. The index comes from the
 * view's Integer tag. Each path is sent only when its list is long enough.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.sns.actor.SnsSourcePictureLook;

import java.util.List;

/**
 * 动态详情：点一张图片（格子的 tag 为它的序号），在看大图页从它看起
 */
class PictureClickListener implements View.OnClickListener {

	private final CellSnsDetail activity;

	private final List thumbnails;

	private final List sources;

	PictureClickListener(CellSnsDetail activity, List thumbnails, List sources) {
		this.activity = activity;
		this.thumbnails = thumbnails;
		this.sources = sources;
	}

	@Override
	public void onClick(View v) {
		// A missing tag, or one that is not an Integer, falls back to the first picture, index 0.
		int index = v.getTag() instanceof Integer ? ((Integer) v.getTag()).intValue() : 0;
		Intent intent = new Intent(activity, SnsSourcePictureLook.class);
		// The action marks a launch from the history page; otherwise no action is set.
		if (activity.fromHistory) {
			intent.setAction("PICTURE_FROM_HISTORY");
		}
		intent.putExtra("moment_id", activity.momentId);
		intent.putExtra("uucode", activity.momentOwnerUucode);
		intent.putExtra("isMyself", activity.isMine);
		// An index past the end of a list leaves that extra out instead of throwing.
		if (thumbnails != null && index < thumbnails.size()) {
			intent.putExtra("picture_path", (String) thumbnails.get(index));
		}
		if (sources != null && index < sources.size()) {
			intent.putExtra("server_picture_path", (String) sources.get(index));
		}
		activity.startActivity(intent);
	}
}
