/*
 * Singleton that decides which map layers are shown on the current map screen. Each MapActivity
 * class has its own list of registered LayerTypes, and setActivity makes that list current.
 * updateLayers then calls onShow on every layer that is both registered there and visible, calls
 * onHide on every other layer, and redraws once. Visibility comes from user settings: showLayer
 * and hideLayer store 1 or 0 under the layer's key, set the flag and update, and applySettings
 * replays the stored values. Popups requested by layers go through showPopup, which setEnabled can
 * switch off.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MapLayerManager {

    private static MapLayerManager instance;

    private MapActivity activity;

    /**
     * Lists are shared by reference with currentLayers. addLayers or removeLayers for the active
     * activity class therefore take effect on the next updateLayers.
     */
    private Map<Class<? extends MapActivity>, List<LayerType>> layersByActivity;

    private List<LayerType> currentLayers;

    private boolean enabled; // 是否允许弹出popView

    private MapLayerManager() {
        this.layersByActivity = new HashMap<Class<? extends MapActivity>, List<LayerType>>();
        this.enabled = true;
    }

    public static MapLayerManager getInstance() {
        if (instance == null) {
            synchronized (MapLayerManager.class) {
                if (instance == null) {
                    instance = new MapLayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从个人设置中加载并应用图层设置
     */
    public final void applySettings() {
        for (LayerType type : LayerType.values()) {
            // Only a stored 1 shows a layer; any other value hides it. Each branch writes the
            // value back and runs a full updateLayers, so this method updates once per layer type.
            if (UserSettingManager.getInt(type.key) == 1) {
                this.showLayer(type);
            } else {
                this.hideLayer(type);
            }
        }
    }

    public final void setActivity(MapActivity activity) {
        this.activity = activity;
        // Reuses the list already registered for this activity class, or creates and stores an
        // empty one. Layers added later for this class then land in the same list.
        this.currentLayers = this.layersByActivity.get(activity.getClass());
        if (this.currentLayers == null) {
            this.currentLayers = new LinkedList<LayerType>();
            this.layersByActivity.put(activity.getClass(), this.currentLayers);
        }
    }

    public final void clearActivity() {
        this.activity = null;
        // With both fields cleared, updateLayers and notifyMapAttached do nothing until
        // setActivity is called again.
        this.currentLayers = null;
    }

    public final void addLayers(Class<? extends MapActivity> mapActivityClass, LayerType... types) {
        synchronized (this.layersByActivity) {
            List<LayerType> layers = this.layersByActivity.get(mapActivityClass);
            // Registration can come before setActivity. Duplicate types are skipped, so a layer is
            // listed once.
            if (layers == null) {
                layers = new LinkedList<LayerType>();
                this.layersByActivity.put(mapActivityClass, layers);
            }
            for (LayerType layerType : types) {
                if (!layers.contains(layerType)) {
                    layers.add(layerType);
                }
            }
        }
    }

    public final void removeLayers(Class<? extends MapActivity> mapActivityClass, LayerType... types) {
        synchronized (this.layersByActivity) {
            List<LayerType> layers = this.layersByActivity.get(mapActivityClass);
            // A missing list is created empty, so the class gets an entry even when nothing is
            // removed.
            if (layers == null) {
                layers = new LinkedList<LayerType>();
                this.layersByActivity.put(mapActivityClass, layers);
            }
            for (LayerType layerType : types) {
                layers.remove(layerType);
            }
        }
    }

    /**
     * 更新地理图层
     */
    public final void updateLayers() {
        synchronized (LayerType.class) {
            // Local copies keep the loop on one list and one activity even if setActivity or
            // clearActivity runs meanwhile.
            List<LayerType> layers = this.currentLayers;
            if (layers != null && this.activity != null) {
                MapActivity activity = this.activity;
                LayerType[] types = LayerType.values();
                for (LayerType type : types) {
                    synchronized (this.layersByActivity) {
                        // Every layer gets exactly one call per update. It is shown only when
                        // registered for this activity and visible, and hidden otherwise,
                        // including layers this activity never registered.
                        if (layers.contains(type) && type.layer.isVisible()) {
                            type.layer.onShow(activity);
                        } else {
                            type.layer.onHide(activity);
                        }
                    }
                }
                activity.getMapView().requestRedraw();
            }
        }
    }

    /**
     * 显示图层并保存到用户设置
     *
     * @param type 地理图层类型
     */
    public final void showLayer(LayerType type) {
        // The setting is written before the flag and the update, so a later applySettings restores
        // the same state.
        UserSettingManager.putInt(type.key, 1);
        type.layer.setVisible(true);
        this.updateLayers();
    }

    /**
     * 隐藏图层并保存到用户设置
     *
     * @param type 地理图层类型
     */
    public final void hideLayer(LayerType type) {
        UserSettingManager.putInt(type.key, 0);
        type.layer.setVisible(false);
        this.updateLayers();
    }

    /**
     * 是否允许弹出popView, 默认允许
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 重新加载图层
     *
     * @param type 地理图层类型
     */
    public final void reloadLayer(LayerType type) {
        // Data is reloaded before layers are shown or hidden again.
        type.layer.refresh();
        this.updateLayers();
    }

    /**
     * 通知地图要绑定更新地理图层
     */
    public final void notifyMapAttached() {
        if (this.activity != null) {
            MapActivity activity = this.activity;
            LayerType[] types = LayerType.values();
            for (LayerType type : types) {
                // Every layer type is told the map is attached, whether or not this activity
                // registered it.
                type.layer.onMapAttached(activity);
            }
            activity.getMapView().requestRedraw();
        }
    }

    final void showPopup(NormalContentAdapter adapter, Object content) {
        // Taps are dropped while popups are disabled.
        if (this.enabled) {
            this.activity.getMapHelper().showPopup(adapter, content);
        }
    }

    public static boolean isEEyeEnabled() {
        // Reads the same key as LayerType.EEYE, so it reflects the stored setting, not the layer's
        // current visibility flag.
        return 1 == UserSettingManager.getInt("around_eeye");
    }

}
