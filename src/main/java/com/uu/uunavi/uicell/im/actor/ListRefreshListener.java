package com.uu.uunavi.uicell.im.actor;

/**
 * 消息列表下拉到顶要更早的消息，或手指按在某一行上
 */
interface ListRefreshListener extends RefreshListViewListener {
}
