package com.uu.uunavi.uicell.user;

/**
 * 修改资料页标题栏的菜单：回到地图首页
 */
class EditInfoTitleRightClickListener extends HomePageClickListener {

	EditInfoTitleRightClickListener(CellUserEditInfo activity) {
		super(activity);
	}
}
