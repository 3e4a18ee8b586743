package com.uu.uunavi.uicell.im;

/**
 * 新消息提醒页标题栏的加号：同聊天设置页，去添加邻友
 */
class NewsNoticeTitleButtonListener extends QuickLoginClickListener {

	NewsNoticeTitleButtonListener(CellIMChatSetNewsNotice activity) {
		super(activity);
	}
}
