/*
 * Callback delivering a group whose name, leader or members changed.
 */
package com.uu.engine.user.im.business.listener;

import com.uu.engine.user.im.bean.vo.GroupInfo;

/**
 * 群的资料（名称、群主、成员）有变化时的回调（在请求的线程里调用）
 */
public interface GroupChangeListener {

	void onGroupChanged(GroupInfo group);
}
