package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * Shown instead of a page that needs the account when there is no network connection: the user
 * can't be logged in; the button closes it.
 */
public class NotLoggedInDialog extends Dialog {

	public NotLoggedInDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uu_cell_not_logged_in_dialog);
		TextView message = (TextView) findViewById(R.id.not_logged_in_message);
		message.setText(R.string.not_logged_in_no_network);
		Button confirm = (Button) findViewById(R.id.not_logged_in_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
