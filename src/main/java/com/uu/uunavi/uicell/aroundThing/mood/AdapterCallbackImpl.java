/*
 * Handles a row's taps for the my-moods page. It reaches into the page's list, location, service
 * and player to do so. Delete shows a dialog and calls the server on a new thread. It then returns
 * to the UI thread to close the dialog and either remove the mood or show a failure toast.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodAdapterCallback;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * A row of the my-moods list: a tap opens the mood's detail, its voice plays or stops, delete
 * removes the mood from the server and then from the list.
 */
final class AdapterCallbackImpl implements MoodAdapterCallback {

	private final CellMoodMyPublishPage page;

	AdapterCallbackImpl(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(int position) {
		MoodItem item = (MoodItem) page.moodItems.get(position);
		Intent intent = new Intent(page, CellMoodDetial.class);
		intent.putExtra("mood_id", item.getMoodId());
		// Coordinates are added only when the page has a location, so the detail may open without
		// them.
		if (page.location != null) {
			intent.putExtra("latitude", page.location.getLatitude());
			intent.putExtra("longitude", page.location.getLongitude());
		}
		page.startActivity(intent);
	}

	@Override
	public void onAudioClick(int position, View view) {
		page.playAudioAt(position, view);
	}

	@Override
	public void onDeleteClick(int position) {
		// The id is read on the UI thread at tap time. The thread works with that id rather than
		// the position, which may point elsewhere once the list changes.
		final String moodId = ((MoodItem) page.moodItems.get(position)).getMoodId();
		page.showDeleteDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null id skips the server call and takes the failure branch.
				final boolean deleted = moodId != null && page.moodService.deleteMood(moodId);
				page.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIActivity.closeDialog();
						if (deleted) {
							// Both removals go by id, not by position.
							page.removeItemByCode(moodId);
							page.removeMoodById(moodId);
						} else {
							Toast.makeText(page, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
