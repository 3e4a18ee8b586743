/*
 * Runs the app's startup background work on one new thread. It first waits splashDelayMillis and
 * raises delayElapsed. It then runs, in sequence, history sync, auto-login, place sync, cloud sync
 * and feedback sync, a conditional system-message fetch, the version and data update steps, an
 * advert refresh and a bind-phone check. Every step runs on that worker thread one after another,
 * so a slow call delays all later ones. Both statics are public: delayElapsed tells readers the
 * pause has ended, and a change to splashDelayMillis applies to the next startAfterDelay call.
 */
package com.uu.uunavi.biz;

import android.app.Activity;

import com.uu.account.AccountModule;
import com.uu.common.hardware.ProviderFactory;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.feedback.FeedBackManager;
import com.uu.uunavi.biz.mine.login.BindPhoneManager;
import com.uu.uunavi.biz.mine.setting.HelpInfoListener;
import com.uu.uunavi.biz.mine.setting.HelpManager;
import com.uu.uunavi.biz.mine.systemmsg.SystemMessageManager;
import com.uu.uunavi.biz.mine.update.ProductSettingManager;
import com.uu.uunavi.biz.mine.update.SoftWareUpdateMangaer;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.biz.route.history.HistoryManager;
import com.uu.uunavi.biz.startup.adv.AdvProvider;

/**
 * 主页面的业务
 *
 */
public class MainBusiness {

    /**
     * Creates a new MainBusiness on each call; startAfterDelay uses only static state, so separate
     * instances behave alike.
     */
    public static MainBusiness getInstance() {
        return new MainBusiness();
    }

    public static boolean delayElapsed = false;
    public static int splashDelayMillis = 10000;

    /**
     * Returns at once; the thread holds the activity until the final bind-phone check.
     */
    public final void startAfterDelay(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 延迟10s
                try {
                    Thread.sleep(splashDelayMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally so the flag is raised even when the sleep is interrupted and
                    // the remaining steps start early.
                    MainBusiness.delayElapsed = true;
                }

                // 启动导航记录
                HistoryManager.getInstance().startSync();

                // 登录
                AccountModule.getInstance().autoLogin();

                // 同步常用地点和常用路线
                PlaceManager.getInstance().startSync();

                // 云同步数据
                CloudDataSynServer.getInstance().syncAll();
                // 同步意见反馈
                FeedBackManager.getInstance().syncFromServer();

                // 同步获取系统消息
                if (2 == ProviderFactory
                        .getInstance().getTelePhonyProvider().getNetworkState()
                        && SystemMessageManager.getInstance().syncMessages() > 0) {
                    // Listeners are notified only when the telephony provider reports network
                    // state 2 and the sync returns a count above zero; with any other state the
                    // sync itself is skipped, because && short-circuits.
                    SystemMessageManager.getInstance().notifyListeners();
                }

                // 版本更新
                // 获取服务器最新版本
                VersionManager manager = VersionManager.getInstance();
                manager.checkSoftwareUpdate();

                // 启动Data更新
                manager.startDataUpdate();
                ProductSettingManager setMgr = new ProductSettingManager();
                setMgr.getSettings();

                // The update check runs a second time here, after the data update start and the
                // product settings fetch, just before fetchUpdateBo is consulted.
                manager.checkSoftwareUpdate();

                // Help listeners get onHelpInfoFailed only when update info exists and the
                // listener list is non-null; an empty list makes the loop do nothing.
                if (SoftWareUpdateMangaer.hasUpdateInfo(manager.fetchUpdateBo())
                        && HelpManager.getInstance().getListeners() != null) {
                    // 通知监听器更新帮助提示页
                    for (HelpInfoListener listener : HelpManager.getInstance()
                            .getListeners()) {
                        listener.onHelpInfoFailed();
                    }
                }

                // 启动Data安装
                manager.startDataInstall();
                // 启动下载
                manager.startDataDownload();
                // 刷新广告数据
                new AdvProvider().refreshAdvert();

                // 设置展示次数加一
                AdvProvider.updateShowCount();

                // 启动之后检验是否绑定了手机号，未绑定则弹出绑定框
                BindPhoneManager.getInstance().checkBindPhone(activity);
            }
        }.start();
    }

}
