/*
 * Owns the favorite-point and destination layers as a process-wide singleton and decides, from
 * user preferences, which of them are drawn. refresh(Context) must run before anything else,
 * because it stores the context that every later layer refresh passes on to the layers, including
 * the refreshes fired by the sync and account listeners registered in the constructor. Enabling or
 * disabling a layer sets its flag, writes the choice back to preferences, then draws or clears the
 * layer. The layers read these flags back through isMarkLayerEnabled and isDestLayerEnabled to
 * decide whether refresh does anything.
 */
package com.uu.uunavi.biz.layer;

import android.content.Context;

import com.amap.api.maps.model.Marker;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncListener;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.track.TrackRecorder;
import com.uu.uunavi.biz.model.ExtraInfo;

import java.util.ArrayList;

public class MarkerLayerManager {

    private static volatile MarkerLayerManager instance;
	// 上下文信息
	private Context context;

    // 收藏点
    private MarkLayer markLayer;
    // 目的地
    private DestMarkerLayer destLayer;

    // 收藏点渲染开关标记
    private boolean markLayerEnabled;
    // 目的地渲染开关标记
	private boolean destLayerEnabled;

    /**
     * Double-checked lazy singleton; instance is volatile.
     */
    public static MarkerLayerManager getInstance() {
        if (instance == null) {
            synchronized (MarkerLayerManager.class) {
                if (instance == null) {
                    instance = new MarkerLayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are registered once, since the constructor runs only for the single instance. A
     * sync start redraws destinations only, a completed sync redraws favorite points only, and a
     * login state change redraws both.
     */
    private MarkerLayerManager() {
        markLayer = new MarkLayer();
        destLayer = new DestMarkerLayer();

        // 监听同步事件
        FavoriteSyncListenerRegistry.getInstance().addListener(new FavoriteSyncListener() {

            @Override
            public void onSyncStart() {
                // 仅刷新目的地
                destLayer.refresh(context);
            }

            @Override
            public void onSyncProgress() {

            }

            @Override
            public void onSyncComplete() {
                // 仅刷新收藏点
                markLayer.refresh(context);
            }

            @Override
            public void onSyncError() {

            }
        });

        // 监听登录事件
        AccountModule.getInstance().addListener(new AccountModule.AccountListener() {
            @Override
            public void onTokenChanged(String s, String s1) {

            }

            @Override
            public void onStateChanged(String s, int i) {
                // 刷新收藏点和目的地
                markLayer.refresh(context);
                destLayer.refresh(context);
            }

            @Override
            public void onModeChanged(String s, int i) {

            }

            @Override
            public void onUserChanged(String s) {

            }
        });
    }

    private UserPreferences getSettings() {
        return UserConfigManager.getInstance().getUserPreferences();
    }

    public void refresh(Context context) {
		this.context = context;
		// 设置选项中收藏点的开关
        if (getSettings().getMarkPoint() == 1) {
            enableMarkLayer();
        } else {
			disableMarkLayer();
        }

		// 设置选项中目的地的开关
        if (getSettings().getHistoryDest() == 1){
            enableDestLayer();
        } else {
			disableDestLayer();
        }

        // When the preference is not 1, nothing here stops a recording that is already running.
        if (getSettings().getTrackNode() == 1) {
            TrackRecorder.getInstance().startRecording();
        }
	}

	// 显示收藏点
	public void enableMarkLayer() {
		// The flag is set before the layer refresh because MarkLayer.refresh checks it and would
		// draw nothing otherwise.
		markLayerEnabled = true;
        getSettings().setMarkPoint(1);
		markLayer.refresh(context);
	}

	// 隐藏收藏点
	public void disableMarkLayer() {
		markLayerEnabled = false;
        getSettings().setMarkPoint(0);
		markLayer.clear();
	}

	// 显示目的地
	public void enableDestLayer() {
		destLayerEnabled = true;
        getSettings().setHistoryDest(1);
		destLayer.refresh(context);
	}

	// 隐藏目的地
	public void disableDestLayer() {
		destLayerEnabled = false;
        getSettings().setHistoryDest(0);
		destLayer.clear();
	}

    public void refreshMarkLayer() {
        markLayer.refresh(context);
    }

    public void refreshDestLayer() {
        destLayer.refresh(context);
    }

    public boolean isMarkLayerEnabled() {
        return markLayerEnabled;
    }

	public boolean isDestLayerEnabled() {
		return destLayerEnabled;
	}

	public ArrayList<Marker> getMarks() {
		return markLayer.getMarkers();
	}

	public ArrayList<Marker> getDestMarkers() {
		return destLayer.getMarkers();
	}

    /**
     * Linear search by exact name over the last loaded items; it returns the first match or null.
     * The name must not be null, since equals is called on it.
     */
    public ExtraInfo findMarkByName(String name) {
        ArrayList<ExtraInfo> items = markLayer.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(items.get(i).getName())) {
                    return items.get(i);
                }
            }
        }
        return null;
    }

}
