/*
 * A TokenRefresher subclass that does nothing after a successful refresh.
 */
package com.uu.account;

class NoOpTokenRefresher extends AccountModule.TokenRefresher {

	protected NoOpTokenRefresher(AccountModule module) {
		module.super();
	}

	@Override
	protected void onRefreshFinished() {

	}

}
