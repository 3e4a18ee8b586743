package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.engine.user.im.bean.vo.User;

/**
 * “确定”：发送位置时，打开和所选的人的会话把位置发过去；选公告对象时交出所选的人；然后关闭
 */
class SelectLinkmanConfirmListener implements View.OnClickListener {

	private final CellIMChatSelectLinkman activity;

	SelectLinkmanConfirmListener(CellIMChatSelectLinkman activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.locationMode) {
			User user = (User) activity.users.get(activity.lastCheckedIndex);
			if (user.getShowType() != 0) {
				return;
			}
			Intent intent = new Intent(activity, CellIMConversation.class);
			intent.putExtra("type", "person");
			intent.putExtra("uucode", user.getUucode());
			intent.setAction(activity.sendPoiAction);
			intent.putExtra("locationLon", activity.locationLon);
			intent.putExtra("locationLat", activity.locationLat);
			intent.putExtra("locationAddress", activity.locationAddress);
			intent.putExtra("locationName", activity.locationName);
			activity.startActivity(intent);
		} else {
			activity.submitSelection();
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}
}
