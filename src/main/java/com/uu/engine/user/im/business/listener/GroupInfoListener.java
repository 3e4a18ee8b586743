package com.uu.engine.user.im.business.listener;

/**
 * 群资料的监听器：同 GroupChangeListener
 */
public interface GroupInfoListener extends GroupChangeListener {
}
