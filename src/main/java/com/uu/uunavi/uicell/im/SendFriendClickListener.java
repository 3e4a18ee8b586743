/*
 * Sends a user who is not logged in to the login page first. The message and location travel as
 * extras, and the classname extra tells the login page which flow to resume.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * “发送”：先登录；登录页认出 classname 后带着消息和位置打开发送位置的页面
 */
class SendFriendClickListener implements View.OnClickListener {

	private final CellIMSendFriendNotLogin activity;

	SendFriendClickListener(CellIMSendFriendNotLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellUserLogin.class);
		intent.putExtra("classname", "CellIMSendFriendNotLogin");
		intent.putExtra("message", activity.message);
		intent.putExtra("locationLon", activity.longitude);
		intent.putExtra("locationLat", activity.latitude);
		intent.putExtra("locationAddress", activity.address);
		intent.putExtra("locationName", activity.poiName);
		activity.startActivity(intent);
		// This page is finished, so pressing back on the login page does not return here.
		activity.finish();
	}
}
