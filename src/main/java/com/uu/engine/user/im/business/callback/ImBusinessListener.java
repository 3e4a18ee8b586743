package com.uu.engine.user.im.business.callback;

import com.uu.engine.user.im.business.listener.ImFriendListener;

/**
 * 业务数据（群、邻友、通知等）有变化的回调：经 ImMessageManager.addListener 登记，同 {@link ImFriendListener}
 */
public interface ImBusinessListener extends ImFriendListener {
}
