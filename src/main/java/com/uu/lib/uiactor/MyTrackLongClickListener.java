/*
 * Unpacks a long-pressed flat row and checks it against the loaded groups, then asks for
 * confirmation before deleting. The removal runs on a fresh thread, and the actor's post then
 * stops and restarts loading on the UI thread.
 */
package com.uu.lib.uiactor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;

/**
 * 我的轨迹页：长按一条轨迹，确认后删掉它并重新加载
 */
class MyTrackLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CollectionMyTrackActor actor;

	MyTrackLongClickListener(CollectionMyTrackActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long-click positions include group rows, so unpacking is needed; with no header rows and
		// group 0 expanded with three tracks, row 3 becomes child 2 of group 0.
		long packed = actor.listView.getExpandableListPosition(position);
		if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// A group row returns false, so the long press is left unhandled.
			return false;
		}
		int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
		int childPosition = ExpandableListView.getPackedPositionChild(packed);
		if (groupPosition >= actor.trackGroups.size()) {
			return false;
		}
		TrackGroup group = (TrackGroup) actor.trackGroups.get(groupPosition);
		if (childPosition >= group.infos.size()) {
			return false;
		}
		final TrackInfo track = (TrackInfo) group.infos.get(childPosition);
		new AlertDialog.Builder(actor.context)
				.setMessage("删除这条轨迹？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								TrackManager.getInstance().tryRemoveTrack(track.getId());
								// The reload is posted only after tryRemoveTrack returns, so the
								// refreshed list is built after the removal.
								actor.post(new Runnable() {
									@Override
									public void run() {
										actor.stopLoading();
										actor.startLoading();
									}
								});
							}
						}).start();
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return true;
	}
}
