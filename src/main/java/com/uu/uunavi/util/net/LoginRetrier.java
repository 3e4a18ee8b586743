/*
 * Re-authenticates after a rejected request, then either queues the request again or hands control
 * to the caller's callback. The code returned by the token's getExpireTime picks the path: 200
 * queues the request again, 403 refreshes the account, and any other value switches the account
 * offline.
 */
package com.uu.uunavi.util.net;

import com.android.volley.Request;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.callback.TokenCallback;
import com.uu.uunavi.biz.account.bean.TokenData;
import com.uu.uunavi.network.RequestQueueManager;

public class LoginRetrier {
    public interface RetryCallback {
        void onRetry();
    }

    public static void retry(final Request request, final RetryCallback callback) {
        AccountModule.getInstance()
                .autoAuthenticate(new TokenCallback() {
                    @Override
                    public void onTokenResult(TokenData tokenData) {
                        // The callback runs before refresh or switchToOffline, so the caller's
                        // error handling happens first.
                        if (tokenData.getExpireTime() != 200) {
                            if (callback != null) {
                                callback.onRetry();
                            }

                            if (tokenData.getExpireTime() == 403) {
                                AccountModule.getInstance()
                                        .refresh();
                            } else {
                                AccountModule.getInstance()
                                        .switchToOffline();
                            }
                        } else {
                            // The same request object goes back into the shared queue and is sent
                            // again with its original config and callbacks.
                            RequestQueueManager.getInstance().addToRequestQueue(request);
                        }
                    }
                });
    }
}
