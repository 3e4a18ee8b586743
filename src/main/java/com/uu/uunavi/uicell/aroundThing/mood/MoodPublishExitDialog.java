package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

/**
 * Asks before leaving a mood that has text, photos or a voice: leaving drops the draft and its
 * photos and closes the page; staying closes only the dialog.
 */
final class MoodPublishExitDialog extends Dialog {

	private final CellMoodPublish page;

	MoodPublishExitDialog(CellMoodPublish page, Context context, int theme) {
		super(context, theme);
		this.page = page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asklife_publish_exit_dialog);
		findViewById(R.id.publish_exit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				page.stopPlayback();
				page.onExitHook();
				MoodPhotoHolder.setSharedPictures(null);
				page.finish();
			}
		});
		findViewById(R.id.publish_exit_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
