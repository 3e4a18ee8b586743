/*
 * Shows a tip that the media volume is muted at navigation start, closed by its OK button.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 导航开始时媒体音量为静音的提示，点“知道了”关闭
 */
public class VolumeTipDialog extends Dialog {

	public VolumeTipDialog(Activity owner, Context context, int theme) {
		super(owner, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the shared tip layout and only sets its message to the volume tip.
		setContentView(R.layout.cell_tip_dialog);
		((TextView) findViewById(R.id.cell_tip_message)).setText(R.string.cell_volume_tip);
		findViewById(R.id.cell_tip_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK button only dismisses the dialog; no setting is changed.
				dismiss();
			}
		});
	}
}
