package com.uu.uunavi.uicell.base;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 电影、聊天联系人、周边等页面的列表行：即 {@link ListGroupItem}，用在这些页面的这个名字下。
 */
public class ListRow extends ListGroupItem {

	/** 用户行（附近的人）用 setUser 放进的 User；不是用户行时为null */
	public User getUser() {
		return getData() instanceof User ? (User) getData() : null;
	}
}
