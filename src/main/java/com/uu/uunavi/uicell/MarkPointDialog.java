/*
 * Confirms a tapped map mark point. OK closes the dialog and, unless the map screen is busy, marks
 * it busy and runs loadUserInfo on a background thread named markpoint-save. Cancel closes the
 * dialog and removes the current item from the map.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 点了地图上的标记点：确认则在工作线程里收藏它（已登录的上传，否则存在本机），取消则从地图上去掉这个点
 */
public class MarkPointDialog extends Dialog {

	private final CellFU1 activity;

	public MarkPointDialog(Activity owner, CellFU1 activity, int theme) {
		super(owner, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_confirm_dialog);
		TextView message = (TextView) findViewById(R.id.cell_confirm_message);
		// selectedItem must be set before the dialog is created; a null name adds no second line.
		message.setText(activity.getString(R.string.cell_markpoint_save)
				+ (activity.selectedItem.name != null ? "\n" + activity.selectedItem.name : ""));
		findViewById(R.id.cell_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The busy flag drops a second confirm while a save is still running.
				if (activity.busy) {
					return;
				}
				// Set on the UI thread before the thread starts, so a quick second tap already
				// sees it.
				activity.busy = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						activity.loadUserInfo();
					}
				}, "markpoint-save").start();
			}
		});
		findViewById(R.id.cell_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				activity.removeCurrentItem();
			}
		});
	}
}
