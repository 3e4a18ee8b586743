/*
 * Startup task that creates the session and service singletons, restores the account and logs it
 * in automatically, starts history, place, favorite and feedback syncs, and refreshes notices on
 * one network type. ThemeLoader runs it alongside the device-id and config tasks on a cached pool,
 * so nothing here is ordered after them.
 */
package com.uu.uunavi.biz.startup;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.feedback.FeedbackManager;
import com.uu.uunavi.biz.history2.HistoryDestinationSync;
import com.uu.uunavi.biz.notice.NoticeManager;
import com.uu.uunavi.biz.history.HistorySync;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.util.NetworkUtil;

import java.util.concurrent.Callable;

class ServiceInitTask implements Callable<Boolean> {
    @Override
    public Boolean call() throws Exception {
        return initServices();
    }

    public Boolean initServices() throws Exception {
        // Created first for its side effect; FavoriteSync builds its URLs from this singleton's
        // base URL.
        ServiceUrlConfig.getInstance();

        SessionHolder sh = SessionHolder.getInstance();
        sh.setSession(new Session());

        // 同步用户登录
        AccountModule.getInstance().restoreSession();
        // 同步用户登录
        AccountModule.getInstance().autoLogin();

        //上传本地历史
        HistoryDestinationSync.getInstance().uploadLocalHistory();
        //同步历史目的地
        HistorySync.getInstance();
        //同步历史
        PlaceManager.getInstance().startSync();
        FavoriteSyncManager.getInstance().syncAll();

        //加入同步留言板任务
        FeedbackManager.getInstance().requestSync();
        //启动服务
        startMapService();
        return true;
    }

    /**
     * Refreshes notices only when getNetworkType returns 2; any other value skips it.
     */
    public void startMapService() {
        //刷新公告
        if (2 == NetworkUtil.getNetworkType(BaseApplication.appContext))
            NoticeManager.getInstance().refresh();
    }
}
