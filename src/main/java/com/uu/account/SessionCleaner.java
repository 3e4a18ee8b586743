package com.uu.account;

import com.uu.account.beans.AccountStatus;

/**
 * Drops the tokens that other clients hold for the user when the session ends.
 */
class SessionCleaner {
	private static SessionCleaner instance;

	static synchronized SessionCleaner getInstance() {
		if (instance == null) {
			instance = new SessionCleaner();
		}
		return instance;
	}

	final void clean() {
		AccountStatus status = AccountStatus.getInstance();
		synchronized (status) {
			if (status.accounts != null) {
				status.accounts.clear();
			}
		}
	}
}
