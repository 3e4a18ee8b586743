/*
 * Builds its layout in code as a white vertical panel: one message line above a row holding OK and
 * Cancel. The dest flag picks both the message text and what OK sets. The place is passed to the
 * activity only when OK is pressed.
 */
package com.uu.uunavi.uicommon;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;

/**
 * 路线页面打开着时，问用户是否把选中的地点设为起点（或终点）并回到路线页
 */
public class StartOrDestDialog extends Dialog {

	public StartOrDestDialog(Context context, final UIActivity activity, int theme, final boolean dest,
			Boolean needNavigate, final PlaceInfo place) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		// A 16 dp padding is converted to pixels for the current screen density.
		int pad = DensityUtil.dip2px(context, 16);
		root.setPadding(pad, pad, pad, pad);
		TextView message = new TextView(context);
		message.setTextColor(0xFF333333);
		// When dest is true the message asks about the destination; otherwise it asks about the
		// start point.
		message.setText(dest ? R.string.cell_start_or_dest_set_dest : R.string.cell_start_or_dest_set_start);
		root.addView(message);
		// This LinearLayout keeps the default horizontal orientation, so OK and Cancel sit side by
		// side.
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the activity handles the choice, so it is no longer
				// showing while the activity updates the route.
				dismiss();
				activity.setStartOrDestPoint(dest, place);
			}
		});
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the activity is not told anything.
				dismiss();
			}
		});
		buttons.addView(ok);
		buttons.addView(cancel);
		root.addView(buttons);
		setContentView(root);
	}
}
