/*
 * A dialog built from im_permission_dialog with a message and two buttons. Settings closes it and
 * opens the system location settings; cancel only closes it. Whether back can close it is set by
 * the cancelable argument.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 没有网络也没有定位时的提示：“设置”打开定位设置（回来时页面再找一次），“取消”关闭提示
 */
class PermissionDialog extends Dialog {

	private final String message;

	PermissionDialog(Context context, int theme, String message, boolean cancelable) {
		super(context, theme);
		this.message = message;
		setCancelable(cancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_permission_dialog);
		((TextView) findViewById(R.id.permission_dialog_message)).setText(message);
		// The views exist only after setContentView, so buttons are wired in onCreate rather than
		// in the constructor.
		Button settings = (Button) findViewById(R.id.permission_dialog_settings);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, then the settings page starts on top of the
				// current screen.
				dismiss();
				getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		Button cancel = (Button) findViewById(R.id.permission_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
