/*
 * Shows a one-button network tip. The two short constructors pass no text and stay cancelable. The
 * full constructor takes text and cancelability, and with null text it picks a default from the
 * current network state. OK only dismisses the dialog.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.NetworkUtil;

/**
 * 网络提示：没有网络时提示检查网络设置，使用移动网络时提示会产生流量；也可给定提示文字。点“知道了”关闭
 */
public class NetworkTipDialog extends Dialog {

	private final String message;

	/**
	 * The context argument is not used; the default text comes from the owner.
	 */
	public NetworkTipDialog(Activity owner, Context context, int theme) {
		this(owner, theme, null, true);
	}

	public NetworkTipDialog(Activity owner, int theme) {
		this(owner, theme, null, true);
	}

	public NetworkTipDialog(Activity owner, int theme, String message, boolean cancelable) {
		super(owner, theme);
		// The default is chosen once, at construction, not when the dialog is shown.
		this.message = message != null ? message : defaultMessage(owner);
		setCancelable(cancelable);
	}

	private static String defaultMessage(Context context) {
		// The mobile-data text is chosen only when a network is available, mobile is connected and
		// Wi-Fi is not; for example, no network at all gives the general tip.
		if (NetworkUtil.isNetworkAvailable(context) && NetworkUtil.isMobileConnected(context)
				&& !NetworkUtil.isWifiConnected(context)) {
			return context.getString(R.string.cell_mobile_network_tip);
		}
		return context.getString(R.string.cell_network_tip);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_tip_dialog);
		((TextView) findViewById(R.id.cell_tip_message)).setText(message);
		findViewById(R.id.cell_tip_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
