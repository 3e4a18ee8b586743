/*
 * Fixed set of switchable map layers. Each pairs the UserSettingManager key that stores its on/off
 * state with one layer instance, created when the enum is initialised.
 */
package com.uu.uunavi.biz.map.layer;

public enum LayerType {

    MARK_POINT("mark_point", new MarkPointLayer()),        // 收藏点

    HISTORY_DEST("histroy_dest", new HistoryDestLayer()),    // 历史目的地

    EEYE("around_eeye", new EEyeLayer()),            // 周边电子眼

    GASSTATTION("around_gas", new GasstationLayer()),        // 周边加油站

    TRACK_NODE("track_node", new TrackLayer());            // 轨迹图层结点

    String key;

    MapLayer layer;

    LayerType(String key, MapLayer layer) {
        this.key = key;
        this.layer = layer;
    }

}
