/*
 * Builds its two-row layout in code: the comment row dismisses the dialog and then calls the
 * listener given by the page.
 */
package com.uu.uunavi.uicell.sns;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 动态详情里自己动态的操作：“评论”交给页面（与评论按钮一样），“取消”关掉
 */
class MomentActionDialog extends Dialog {

	MomentActionDialog(Context context, final View.OnClickListener listener, int theme) {
		super(context, theme);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		TextView comment = option(context, "评论");
		// The comment row carries the comment button's id, so the listener receives a view with
		// that id.
		comment.setId(R.id.sns_comment_pic);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, then the listener is called with this row.
				dismiss();
				listener.onClick(v);
			}
		});
		TextView cancel = option(context, "取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		panel.addView(comment);
		panel.addView(cancel);
		setContentView(panel);
	}

	private static TextView option(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		// 16dp of padding converted to pixels: at density 2.0 that is 32px on each side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}
}
