/*
 * Worker thread that brings the IM connection in line with the login state and then polls
 * ImManager once. keepConnection is package-visible so that KeepConnectionThread can run the same
 * check.
 */
package com.uu.engine.user.im.business;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImManager;

/**
 * IMService 的工作线程：登录时保持即时消息连接并取新消息，未登录时断开
 */
public class IMServiceThread extends Thread {

	private final IMService service;

	public IMServiceThread(IMService service) {
		super("IMServiceThread");
		this.service = service;
	}

	@Override
	public void run() {
		// The connection is settled before polling, so the poll runs after a connect or disconnect
		// has been issued.
		keepConnection();
		ImManager.getInstance().poll();
	}

	/**
	 * Connects only when logged in and not connected, and disconnects only when logged out and
	 * connected. In the other two cases it does nothing.
	 */
	static void keepConnection() {
		ImManager im = ImManager.getInstance();
		if (AccountManager.getInstance().isLoggedIn()) {
			if (!im.isConnected()) {
				im.connect();
			}
		} else if (im.isConnected()) {
			im.disconnect();
		}
	}
}
