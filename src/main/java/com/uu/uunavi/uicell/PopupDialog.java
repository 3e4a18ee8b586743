/*
 * Dialog that fills the about layout with the package's version name and closes when the OK view
 * is tapped. Tapping outside the dialog also cancels it.
 */
package com.uu.uunavi.uicell;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 底部菜单的“关于”：软件名称与版本号，点“确定”关闭
 */
public class PopupDialog extends Dialog {

	private final Context context;

	public PopupDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_about_dialog);
		// The version stays empty if the package lookup fails. A null versionName is also shown as
		// empty, so the format string always gets a value.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(
				context.getString(R.string.cell_about_version, version == null ? "" : version));
		findViewById(R.id.about_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
