/*
 * When non-null account info loads for the same uucode the page shows, asks the page to redisplay
 * through refreshUserAsync. Anything else is ignored.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.account.listener.AccountCallback;

/**
 * 读出了账号资料（读的线程里）：是自己的资料时（看的是自己）重新显示
 */
class PersonDetailAccountCallback implements AccountCallback {

	private final CellIMPersonDetail activity;

	PersonDetailAccountCallback(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onAccountLoaded(String uucode, AccountInfo info) {
		if (info != null && uucode.equals(activity.uucode)) {
			activity.refreshUserAsync();
		}
	}
}
