/*
 * Confirms sending a location to one contact. In onCreate it reads the user at the tapped position
 * from the activity's users list and names them in the message. On OK it closes itself and hands
 * that user to sendToConversation.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;

/**
 * 确认把位置发给所点的联系人：确定后打开和他的会话发送，取消则关闭
 */
class SendPoiConfirmDialog extends Dialog {

	private final CellIMSendPoi activity;

	/**
	 * This is the index into activity.users of the tapped contact. It is read in onCreate, so the
	 * list must still hold that entry when the dialog is first shown.
	 */
	private final int position;

	SendPoiConfirmDialog(Context context, CellIMSendPoi activity, int theme, int position) {
		super(context, theme);
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_send_poi_confirm_dialog);
		final User user = (User) activity.users.get(position);
		TextView message = (TextView) findViewById(R.id.send_poi_confirm_message);
		message.setText(activity.getString(R.string.im_send_poi_confirm, user.getShowName()));
		Button ok = (Button) findViewById(R.id.send_poi_confirm_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the send, so it is gone whatever
				// sendToConversation does next.
				dismiss();
				activity.sendToConversation(user);
			}
		});
		Button cancel = (Button) findViewById(R.id.send_poi_confirm_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
