package com.uu.uunavi.uicell.im.actor;

/**
 * 页面给会话底栏的点击监听（同 {@link BottomPanelInputListener}）
 */
public interface OnBottomPanelClickListener extends BottomPanelInputListener {
}
