/*
 * Tapping a member avatar selects that member and marks following as pending. It then updates the
 * selection and shows the member bubble and the member's detail.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点群成员头像：跟随他，标出他并弹出他的位置
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMConversation activity;

	MemberItemClickListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.getMemberItems().size()) {
			return;
		}
		// selectedIndex is set before the calls below; only showItemDetail is given the position
		// directly.
		activity.selectedIndex = position;
		activity.followPending = true;
		activity.updateSelectedIndex();
		activity.showMemberBubble();
		activity.showItemDetail(position);
	}
}
