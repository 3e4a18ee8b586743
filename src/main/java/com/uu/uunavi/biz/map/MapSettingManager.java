/*
 * Lazily created singleton that forwards the map style switch to ViewModule and holds a list of
 * setting listeners.
 */
package com.uu.uunavi.biz.map;

import com.uu.view.ViewModule;

import java.util.ArrayList;
import java.util.List;

public class MapSettingManager {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile MapSettingManager instance;

    private List<MapSettingListener> listeners;

    private MapSettingManager() {
        this.listeners = new ArrayList<MapSettingListener>();
    }

    public static MapSettingManager getInstance() {
        if (instance == null) {
            synchronized (MapSettingManager.class) {
                if (instance == null) {
                    instance = new MapSettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置样式是否开启
     *
     * @param enabled 是否开启
     */
    public final void setEnabled(boolean enabled) {
        // The style flag reaches ViewModule before the listener list is locked and walked.
        ViewModule.getInstance().setStyleEnabled(enabled);
        synchronized (this.listeners) {
            // MapSettingListener 没有回调方法，遍历时不做任何事
            for (MapSettingListener listener : this.listeners) {
            }
        }
    }

}
