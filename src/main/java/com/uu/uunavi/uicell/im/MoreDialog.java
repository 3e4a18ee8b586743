/*
 * A dialog with two stacked buttons, back to chat and share my location. Each button closes the
 * dialog and then passes the click to the page's listener, which tells them apart by view id.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.uu.uunavi.R;

/**
 * 地图模式的“更多”：回到聊天、共享我的位置，点了交给页面的点击
 */
class MoreDialog extends Dialog {

	MoreDialog(Context context, final View.OnClickListener listener, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, R.id.cell_view_05f4, "回到聊天", listener);
		addButton(layout, R.id.cell_view_04cd, "共享我的位置", listener);
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, int id, String text, final View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so it is already closed even
				// if the listener throws.
				dismiss();
				listener.onClick(v);
			}
		});
		layout.addView(button);
	}
}
