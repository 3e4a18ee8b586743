/*
 * Keeps local history session 2 in line with the server as account state changes, using
 * HistoryApi. Constructing it registers an AccountModule listener. A new non-blank token uploads
 * local entries and then fetches the server list, and leaving the online state clears the local
 * session. If a secret and user id already exist at construction, it fetches once without
 * uploading.
 */
package com.uu.uunavi.biz.history;

import android.text.TextUtils;

import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.HistoryManager;
import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.biz.model.UserProfile;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.ValueUtil;

/**
 * History同步
 */
public class HistorySync {
	private static volatile HistorySync instance;

	/**
	 * Double-checked lazy creation on a volatile field; the public constructor still allows
	 * further instances.
	 */
	public static HistorySync getInstance() {
		if (instance == null) {
			synchronized (HistorySync.class) {
				if (instance == null) {
					instance = new HistorySync();
				}
			}
		}
		return instance;
	}

	public HistorySync() {
		AccountModule.getInstance().addListener(new AccountModule.AccountListener() {

			@Override
			public void onUserChanged(String tag) {
			}

			@Override
			public void onTokenChanged(String tag, String value) {
				// Locks this instance, the same monitor the constructor's startup fetch uses, so
				// the upload-then-fetch pair from one token change is queued without interleaving
				// with another's.
				synchronized (HistorySync.this) {
					if (ValueUtil.isNotBlank(value)) {
						HistoryApi historyApi = new HistoryApi();
						pushLocalHistory(historyApi);
						fetchHistory(historyApi);
					}
				}
			}

			@Override
			public void onStateChanged(String tag, int newValue) {
				if (newValue != AccountModule.getInstance().STATE_ONLINE) {
					HistoryManager.clearSessionAndSync(2, "", false);
				}
			}

			@Override
			public void onModeChanged(String tag, int newValue) {
			}
		});
		if (!TextUtils.isEmpty(AccountModule.getInstance().getSecret())) {
			synchronized (this) {
				if (ValueUtil.isNotBlank(AccountModule.getInstance().getUserId())) {
					HistoryApi historyApi = new HistoryApi();
					fetchHistory(historyApi);
				}
			}
		}

	}

	private void fetchHistory(HistoryApi historyApi) {
		historyApi.fetch();
	}

	private void pushLocalHistory(HistoryApi historyApi) {
		RankedItemList list = HistoryManager.getSession(2);
		if (list != null) {
			RankedItem[] datas = list.getItems();

			// Walks items from last to first and uploads each name with a fresh random uid; an
			// empty item array sends nothing.
			for (int i = datas.length - 1; i >= 0; i--) {

				UserProfile userFavorite = new UserProfile();
				userFavorite.setUid(DeviceIdUtil.randomUuid());
				userFavorite.setName(datas[i].getName());
				historyApi.upload(userFavorite);
			}
		}
	}
}
