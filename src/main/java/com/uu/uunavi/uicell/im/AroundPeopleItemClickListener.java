/*
 * Opens the detail screen for the tapped nearby user.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 点附近的一个人：看他的资料
 */
class AroundPeopleItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMAroundPeople activity;

	AroundPeopleItemClickListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions include header views. With one header, position 3 maps to userList
		// index 2.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		User user;
		// The list is read under the activity lock, the same lock the nearby and user-info
		// callbacks hold. An index that falls outside the list after a change is ignored.
		synchronized (activity) {
			if (index < 0 || index >= activity.userList.size()) {
				return;
			}
			user = (User) activity.userList.get(index);
		}
		// The user goes into CurrentUserHolder before the start, and the uucode is also passed as
		// an extra.
		CurrentUserHolder.setUser(user);
		Intent intent = new Intent(activity, CellIMPersonDetail.class);
		intent.putExtra("uucode", user.getUucode());
		activity.startActivity(intent);
	}
}
