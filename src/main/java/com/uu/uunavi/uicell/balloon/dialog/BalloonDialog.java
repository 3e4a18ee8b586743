package com.uu.uunavi.uicell.balloon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The balloon page's choices for a caught balloon, one button each; a choice closes the dialog and
 * goes to the listener with its index.
 */
public class BalloonDialog extends Dialog {

	public BalloonDialog(Context context, CharSequence[] items, final DialogInterface.OnClickListener listener) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.length; i++) {
			final int which = i;
			Button button = new Button(context);
			button.setText(items[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onClick(BalloonDialog.this, which);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
