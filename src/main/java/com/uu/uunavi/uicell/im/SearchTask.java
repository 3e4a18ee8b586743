package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImManager2;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.GroupMember;
import com.uu.engine.user.im.bean.vo.User;

import java.util.Iterator;
import java.util.List;

/**
 * 找悠友和群（工作线程里）：名字或UU号里有这段字的邻友、名字里有它的群，各列出最多三个
 */
class SearchTask implements Runnable {

	private final CellIMSearchResult activity;

	private final String keyword;

	SearchTask(CellIMSearchResult activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		synchronized (activity) {
			activity.friends.clear();
			for (Iterator it = ImManager2.getInstance().getFriends().iterator(); it.hasNext();) {
				User user = (User) it.next();
				if (contains(user.getShowName()) || contains(user.getUucode())) {
					activity.friends.add(user);
				}
			}
			activity.groups.clear();
			for (Iterator it = ImManager2.getInstance().getGroups().iterator(); it.hasNext();) {
				GroupInfo group = (GroupInfo) it.next();
				if (contains(group.getShowName())) {
					GroupMember item = new GroupMember();
					item.setType(GroupMember.TYPE_GROUP);
					item.setId(group.getId());
					item.setUserName(group.getShowName());
					item.setPortraitUrl(group.getGroupImage());
					activity.groups.add(item);
				}
			}
			activity.showFriendsAndGroups(activity.friends, activity.groups);
		}
	}

	private boolean contains(String text) {
		return text != null && keyword.length() > 0 && text.contains(keyword);
	}
}
