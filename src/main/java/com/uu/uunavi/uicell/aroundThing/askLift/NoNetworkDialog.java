/*
 * Builds its view in onCreate from the shared confirm layout. It sets the no-network text and
 * wires both buttons, each of which dismisses the dialog first.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * No network: says so; "OK" opens the network settings, "Cancel" closes the tip.
 */
final class NoNetworkDialog extends Dialog {

	NoNetworkDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_confirm_dialog);
		((TextView) findViewById(R.id.cell_confirm_message)).setText(R.string.asklife_no_network);
		findViewById(R.id.cell_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the settings screen starts, so the tip is gone on return.
				dismiss();
				getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		findViewById(R.id.cell_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes; nothing else happens.
				dismiss();
			}
		});
	}
}
