/*
 * Builds its layout in code: a message, an OK button and a Cancel button stacked vertically.
 * Subclasses supply onConfirm.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天页里的确认框：一句话，确定与取消；子类给出确定与取消时做的事
 */
abstract class ConversationDialog extends Dialog {

	protected final CellIMConversation activity;

	ConversationDialog(CellIMConversation activity, int theme, String message) {
		super(activity, theme);
		this.activity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(message);
		layout.addView(text);
		Button ok = new Button(activity);
		ok.setText(android.R.string.ok);
		// OK does not dismiss the dialog, so onConfirm must close it if needed.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		layout.addView(ok);
		Button cancel = new Button(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses the dialog before calling onCancelled.
				dismiss();
				onCancelled();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}

	protected abstract void onConfirm();

	/**
	 * Does nothing by default.
	 */
	protected void onCancelled() {
	}
}
