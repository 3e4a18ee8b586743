/*
 * Serializes access to one offline map manager behind a singleton and routes download progress to
 * whichever DownloadCallback a page has set. Download, query and removal calls are synchronized on
 * the helper, and each does nothing, or returns null, when the manager is absent. Failures from
 * city downloads are printed and reported through onResult(false, message), while province
 * download failures are only printed.
 */
package com.uu.uunavi.biz.offline;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;

public class OfflineMapHelper {
	
	private boolean busy = false;

	private static OfflineMapHelper instance;
	private OfflineMapManager manager;
    public DownloadCallback callback;

	/**
	 * When no listener is supplied, the default one forwards onDownload to the current callback,
	 * passing completeCode as the percent and status as the state, in swapped order; update checks
	 * and removals are ignored.
	 */
	private OfflineMapHelper(Context context, OfflineMapManager.OfflineMapDownloadListener listener) {
		manager = new OfflineMapManager(context, listener != null ? listener : new OfflineMapManager.OfflineMapDownloadListener() {
			// 下载状态转给当前页面的回调
			public void onDownload(int status, int completeCode, String name) {
				if (callback != null) {
					callback.onProgress(completeCode, status, name);
				}
			}

			public void onCheckUpdate(boolean hasNew, String name) {
			}

			public void onRemove(boolean success, String name, String describe) {
			}
		});
	}
	
	/**
	 * Only the first call's context and listener take effect; later arguments are ignored, and the
	 * application context is kept rather than the caller's.
	 */
	public synchronized static OfflineMapHelper getInstance(Context context, OfflineMapManager.OfflineMapDownloadListener listener) {
		if (instance == null) {
            instance = new OfflineMapHelper(context.getApplicationContext(), listener);
		}
		return instance;
	}

	public void setOfflineLoadedListener(OfflineMapManager.OfflineLoadedListener l) {
		if (manager != null) {
			manager.setOnOfflineLoadedListener(l);
		}
	}

	public synchronized ArrayList<OfflineMapProvince> getProvinces() {
		return manager != null ? manager.getOfflineMapProvinceList() : null;
	}
	
	public synchronized void downloadProvince(String name) {
        try {
            if (manager != null) {
                manager.downloadByProvinceName(name);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

	public synchronized void downloadCity(String name) {
        try {
            if (manager != null) {
                manager.downloadByCityName(name);
            }
        } catch (AMapException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public synchronized OfflineMapCity getCityByCode(String cityCode) {
        return manager != null ? manager.getItemByCityCode(cityCode) : null;
    }

    // 获取下载中的城市
    public synchronized ArrayList<OfflineMapCity> getDownloadingCities() {
        return manager != null ? manager.getDownloadingCityList() : null;
    }
	
	public synchronized ArrayList<OfflineMapCity> getDownloadedCities() {
		return manager != null ? manager.getDownloadOfflineMapCityList() : null;
	}

	public synchronized void restartDownload() {
		if (manager != null) {
            // 先暂停所有任务
		    manager.pause();
            // 再重新开始下载
            manager.restart();
		}
	}
	
	public synchronized void stopDownload() {
        if (manager != null) {
            manager.stop();
        }
    }

	public synchronized void startDownload(OfflineMapCity city) {
		if (manager != null) {
			// 仅在状态为3或101时重新下载
			if (city.getState() == 3 || city.getState() == 101) {
				try {
					// The download is requested by the city's name, not its code, and a failure is
					// reported through the callback without retrying.
					manager.downloadByCityName(city.getCity());
				} catch (AMapException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onResult(false, e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Cities without a name are skipped, so remove is never called with an empty string.
	 */
	public synchronized void removeCity(OfflineMapCity city) {
		if (manager != null) {
			String cityName = city.getCity();
			if (!TextUtils.isEmpty(cityName)) {
				manager.remove(cityName);
			}
		}
	}

	/**
	 * Busy is an unsynchronized flag that only callers set and read.
	 */
	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    /**
     * Progress arrives from the default download listener; onResult is sent when a city download
     * fails.
     */
    public interface DownloadCallback {
        void onProgress(int percent, int state, String msg);
        void onResult(boolean success, String msg);
        void onFinished(boolean success, String cityCode, String msg);
    }
}
