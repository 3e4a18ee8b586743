/*
 * Dialog with one checkbox that turns the over-speed alert on or off. Each change is saved under
 * the user setting "over_speed" as 1 or 0, applied at once to the guide manager's OS guide
 * business, and reported to an optional OverSpeedCheckListener. A tap anywhere on the row toggles
 * the box. When the dialog is created, the box is set from the stored setting.
 */
package com.uu.uunavi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

/**
 * @className：OverspeedSettingDialog
 * @description：超速设置对话框
 */
public class OverspeedSettingDialog extends Dialog {

	CheckBox overspeedCheck;

	OverSpeedCheckListener listener;

	public OverspeedSettingDialog(Context context,
			OverSpeedCheckListener listener) {
		super(context, R.style.DeleteDialog);
		// The context is cast to Activity, so passing any other kind of Context throws
		// ClassCastException here.
		setOwnerActivity((Activity) context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_overspeed_setting);
		overspeedCheck = (CheckBox) findViewById(R.id.overspeed_setting_check);
		overspeedCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						UserSettingManager.putInt(
								"over_speed",
								isChecked ? 1 : 0);
						GuideManager.getInstance().getOSGuideBusiness()
								.setEnabled(isChecked);
						if (listener != null) {
							listener.onOverSpeedChecked(isChecked);
						}
					}
				});

		findViewById(R.id.overspeed_setting_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggling through setChecked goes through the same change listener, so a
						// row tap also saves the setting and notifies the listener.
						overspeedCheck.setChecked(!overspeedCheck.isChecked());
					}
				});
		// The stored value is applied after the listener is attached. If it differs from the box's
		// XML default, the listener fires, saves the same value again and calls setEnabled on the
		// guide business and the callback.
		overspeedCheck.setChecked(UserSettingManager
				.getInt("over_speed") == 1);
	}

	public interface OverSpeedCheckListener {
		public void onOverSpeedChecked(boolean isCheck);
	}
}
