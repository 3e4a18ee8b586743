/*
 * Sends the location to the tapped group by handing its GroupInfo to sendToGroup. Positions at or
 * past the end of groupInfos are ignored.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.GroupInfo;

/**
 * 群列表：点一个群，把位置发到这个群的会话
 */
class GroupPoiItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMSendGroupPoi activity;

	GroupPoiItemClickListener(CellIMSendGroupPoi activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.groupInfos.size()) {
			activity.sendToGroup((GroupInfo) activity.groupInfos.get(position));
		}
	}
}
