/*
 * Process-wide singleton that checks the server for a newer build and tells registered listeners
 * what it found. checkUpdate chains two Volley requests. First the updater response is stored and
 * announced. Only when that response has both target and updater parts is the settings record
 * fetched, its embedded store lists parsed, and the target code compared with the installed
 * version before dispatching on the updater type. Results stay in updateInfo, settings and the
 * static forceUpdate flag for later readers such as StartPageUpdater.
 */
package com.uu.uunavi.biz.appupdate;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class UpdateManager {
    private static UpdateManager instance;
    private UpdateInfo updateInfo;
    private List<NewsListener> listeners = new ArrayList<>();
    private SettingsResponse settings;
    /**
     * This class only ever sets the flag to true, so once a required or mandatory update is seen
     * it stays true for the process.
     */
    private static boolean forceUpdate;
    private boolean updateFlag;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * The updater response is stored even when its data is null, replacing any earlier result.
     * onUpdateInfoLoaded fires on every listener before the other outcome callbacks.
     */
    public void checkUpdate(final String appKey, String deviceId) {
        RequestConfig config = new RequestConfig();
        config.setMethod(0);
        config.setUrl(ServiceUrlConfig.getInstance().getProductServerUrl() + "/products/api/updater" + "/" + appKey + "/" + deviceId);
        JsonRequest<UpdateInfo> request = new JsonRequest<UpdateInfo>(config, UpdateInfo.class, new ResponseWrapper.ResponseCallback<UpdateInfo>() {
            @Override
            public void onResponse(final ResponseWrapper<UpdateInfo> response) {
                final UpdateInfo info = response.getData();
                setUpdateInfo(info);

                for (NewsListener listener : listeners) {
                    listener.onUpdateInfoLoaded();
                }

                // Missing data, updater or target ends the check with onNoUpdate. The settings
                // request is made only in the other case.
                if (info == null || info.getUpdater() == null || info.getTarget() == null) {
                    for (NewsListener listener : listeners) {
                        listener.onNoUpdate();
                    }
                } else {
                    RequestConfig configSetting = new RequestConfig();
                    configSetting.setUrl(ServiceUrlConfig.getInstance().getProductServerUrl() + "/settings/get_setting/" + appKey);
                    JsonRequest<SettingsResponse> settingsRequest = new JsonRequest<SettingsResponse>(configSetting, SettingsResponse.class, new ResponseWrapper.ResponseCallback<SettingsResponse>() {
                        @Override
                        public void onResponse(ResponseWrapper<SettingsResponse> response) {
                            SettingsResponse settings = response.getData();
                            String url = settings != null ? settings.getAppUpdateUrl() : null;
                            // A non-empty URL implies settings is non-null, so these calls cannot
                            // hit null. A null settings is still stored below, and the version
                            // check still runs.
                            if (!TextUtils.isEmpty(url)) {
                                settings.parseAltEntries(url);
                            }

                            String urlCheck = settings != null ? settings.getCheckUpdateUrl() : null;
                            if (!TextUtils.isEmpty(urlCheck)) {
                                settings.parseEntries(urlCheck);
                            }

                            UpdateManager.this.setSettings(settings);

                            // Compares against the installed build: a target of 120 with 119
                            // installed dispatches on the updater type, while 120 against 120 ends
                            // with no callback.
                            int targetCode = info.getTarget().getCode();
                            if (UpdateManager.this.isNewerVersion(targetCode, BaseApplication.versionCode)) {
                                // Types 2 and 1 both set forceUpdate, and type 0 does not. Any
                                // other type, or a target that is not newer, calls no listener.
                                int i = info.getUpdater().getUpdaterType();
                                if (i == 2) {
                                    UpdateManager.forceUpdate = true;

                                    for (NewsListener listener : listeners) {
                                        listener.onMandatoryUpdate();
                                    }

                                } else if (i == 0) {
                                    for (NewsListener listener : listeners) {
                                        listener.onOptionalUpdate();
                                    }
                                } else if (i == 1) {
                                    UpdateManager.forceUpdate = true;
                                    for (NewsListener listener : listeners) {
                                        listener.onRequiredUpdate();
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A settings failure dismisses any progress dialog and shows the
                            // network error message. Listeners get no further callback.
                            ProgressDialogUtils.dismissDialog();
                            ToastUtils.showMessage(BaseApplication.appContext, NetErrorUtil.getErrorMessage(error, null));
                        }
                    });

                    RequestQueueManager.getInstance().addToRequestQueue(settingsRequest);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the updater request itself fails, updateInfo keeps its previous value and no
                // listener is called.
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showMessage(BaseApplication.appContext, NetErrorUtil.getErrorMessage(error, null));
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * A listener stays registered until it is removed and is called for every later checkUpdate
     * response.
     */
    public synchronized void addListener(NewsListener l) {
        listeners.add(l);
    }

    public synchronized void removeListener(NewsListener l) {
        listeners.remove(l);
    }

    public synchronized boolean hasListener(NewsListener l) {
        return listeners.contains(l);
    }

    /**
     * The check is strictly greater, so an equal code is not an update.
     */
    private boolean isNewerVersion(int newCode, int oldCode) {
        return newCode > oldCode;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public SettingsResponse getSettings() {
        return settings;
    }

    public void setSettings(SettingsResponse settings) {
        this.settings = settings;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }


    public static boolean isForceUpdate() {
        return forceUpdate;
    }


}
