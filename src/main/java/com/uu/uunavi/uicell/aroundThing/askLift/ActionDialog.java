/*
 * A two-button dialog over the question detail page, offering delete and cancel. Delete hands the
 * work to the page: it shows the page's deleting dialog and asks the ask-life manager to delete
 * the page's question id. Both buttons dismiss this dialog first.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.uu.uunavi.R;

/**
 * The asker's action on the question: delete it (the page waits for the server, then closes) or
 * cancel.
 */
final class ActionDialog extends Dialog {

	private final CellAskLifeDetial page;

	ActionDialog(CellAskLifeDetial context, CellAskLifeDetial page, int theme) {
		super(context, theme);
		this.page = page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asklife_action_dialog);
		findViewById(R.id.asklife_action_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing comes before the deleting dialog is shown, so the two dialogs are
				// never on screen together.
				dismiss();
				page.showDeletingDialog();
				page.askLifeManager.deleteQuestion(page.questionId);
			}
		});
		findViewById(R.id.asklife_action_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
