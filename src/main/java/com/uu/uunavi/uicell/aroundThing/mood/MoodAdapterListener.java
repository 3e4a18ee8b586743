/*
 * Handles the participate list's row events, looking up each row by position in page.moodItems.
 * Delete runs the blocking server call on a new thread and applies the result on the UI thread.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodAdapterCallback;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * A row of the participate list: a tap opens the mood's detail, its voice plays or stops, delete
 * removes the mood from the server and then from the list.
 */
final class MoodAdapterListener implements MoodAdapterCallback {

	private final CellMyParticipatePage page;

	MoodAdapterListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(page, CellMoodDetial.class);
		// The detail page finds the mood by the "mood_id" extra.
		intent.putExtra("mood_id", page.moodItems.get(position).getMoodId());
		page.startActivity(intent);
	}

	@Override
	public void onAudioClick(int position, View view) {
		page.togglePlay(position, view);
	}

	@Override
	public void onDeleteClick(int position) {
		final String moodId = page.moodItems.get(position).getMoodId();
		page.showDeletingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null id counts as a failure without calling the server.
				final boolean deleted = moodId != null && MoodManager.getInstance().deleteMood(moodId);
				page.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The deleting dialog closes in both outcomes. On success the mood leaves
						// both the list rows and the publish info, matched by id.
						UIActivity.closeDialog();
						if (deleted) {
							page.removeMoodItem(moodId);
							page.removePublishInfo(moodId);
						} else {
							Toast.makeText(page, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
