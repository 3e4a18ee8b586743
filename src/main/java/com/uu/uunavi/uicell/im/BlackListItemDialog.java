/*
 * A themed confirm dialog for unblocking. Clicks reach the blacklist screen through the activity
 * field, not through the dialog's context.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 长按黑名单里的一个人：问要不要把他移出黑名单，“确定”移出，“取消”关闭
 */
class BlackListItemDialog extends Dialog {

	private final CellIMBlackList activity;

	BlackListItemDialog(Context context, CellIMBlackList activity, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_confirm_dialog);
		((TextView) findViewById(R.id.cell_confirm_message)).setText(R.string.cell_im_blacklist_unblock_confirm);
		// The dialog closes first. The unblock request is sent only when tryShowDialog returns
		// true.
		findViewById(R.id.cell_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (activity.tryShowDialog()) {
					activity.unblockUser();
				}
			}
		});
		// Cancel only closes the dialog and sends nothing.
		findViewById(R.id.cell_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
