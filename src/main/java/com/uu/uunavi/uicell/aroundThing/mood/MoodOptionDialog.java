package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * Options of one's own mood on the detail page: delete it (after the "deleting" notice the page
 * closes when the server has removed it) or keep it.
 */
final class MoodOptionDialog extends Dialog {

	private final CellMoodDetial page;

	MoodOptionDialog(CellMoodDetial page, Context context, int theme) {
		super(context, theme);
		this.page = page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asklife_publish_exit_dialog);
		((TextView) findViewById(R.id.publish_exit_message)).setText("删除这条心情？");
		Button delete = (Button) findViewById(R.id.publish_exit_ok);
		delete.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				page.deleteMood();
			}
		});
		Button cancel = (Button) findViewById(R.id.publish_exit_cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
