/*
 * Callbacks for system message updates and removals, each without arguments.
 */
package com.uu.uunavi.biz.mine.systemmsg;

public interface SystemMsgListener {
    void onMessageUpdated();
    
    void onMessageRemoved();
}
