package com.uu.uunavi.uicell.user;

/**
 * 绑定邮箱页标题栏的菜单：回到地图首页
 */
class BindMailMenuClickListener extends HomePageClickListener {

	BindMailMenuClickListener(CellUserBindMail activity) {
		super(activity);
	}
}
