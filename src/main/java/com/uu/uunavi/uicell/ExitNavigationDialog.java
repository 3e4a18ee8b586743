/*
 * Leave-navigation confirmation whose message, button labels and optional forward page are set
 * through setters and read once when the dialog is built. OK stops guidance, unwinds to CellFU1,
 * then may start the forward page from the owner activity. Cancel just dismisses.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.uu.engine.guide.control.GuideManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 导航中要离开导航时的确认（按返回键，或要看新消息时）：确认则停止导航、回到地图首页，有要去的页面时再打开它；取消则继续导航
 */
public class ExitNavigationDialog extends Dialog {

	/**
	 * Used both as the dialog's context and to start the forward page.
	 */
	private final Activity owner;
	private String messageText;
	private String okText;
	private String cancelText;
	private Class forwardClass;
	private Intent forwardIntent;

	public ExitNavigationDialog(Activity owner, CellRouteDriveRouteGuide activity, int theme) {
		super(owner, theme);
		this.owner = owner;
		// Default message, replaced by setMessageText.
		this.messageText = owner.getString(R.string.cell_exit_navigation);
	}

	public void setMessageText(String text) {
		this.messageText = text;
	}

	public void setOkText(String text) {
		this.okText = text;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	/** 确认后再打开的页面 */
	public void setForwardTarget(Class target, Intent intent) {
		this.forwardClass = target;
		// When an intent is given, its target class is overwritten on use and its extras go along;
		// a null intent means a bare one is created.
		this.forwardIntent = intent;
	}

	/**
	 * The setters must be called before the dialog is first shown, since this method reads the
	 * fields only once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_confirm_dialog);
		((TextView) findViewById(R.id.cell_confirm_message)).setText(messageText);
		Button ok = (Button) findViewById(R.id.cell_confirm_ok);
		Button cancel = (Button) findViewById(R.id.cell_confirm_cancel);
		// A null label keeps the layout's default text.
		if (okText != null) {
			ok.setText(okText);
		}
		if (cancelText != null) {
			cancel.setText(cancelText);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Guidance stops before the unwind, and the forward page starts only after it.
				GuideManager.stopGuide();
				UIActivity.ExitToActivity(CellFU1.class);
				if (forwardClass != null) {
					Intent intent = forwardIntent != null ? forwardIntent : new Intent();
					intent.setClass(owner, forwardClass);
					owner.startActivity(intent);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
