package com.uu.uunavi.uicell.im.actor;

/**
 * 会话页交给消息列表的模式切换监听（消息列表只保存它）
 */
public interface SwitchModelListener {
}
