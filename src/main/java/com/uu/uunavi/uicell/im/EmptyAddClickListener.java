package com.uu.uunavi.uicell.im;

/**
 * 邻友列表为空时的“添加”按钮：同标题栏的加号，去添加邻友
 */
class EmptyAddClickListener extends FriendAddClickListener {

	EmptyAddClickListener(CellIMFriend activity) {
		super(activity);
	}
}
