package com.uu.uunavi.biz.map.offline;

/**
 * 离线地图事件监听器
 * 
 *
 */
public interface IOfflineEventListener {

    /**
     * 某地区准备好，可以使用
     */
    void onAreaReady();
    
    /**
     * 地区状态改变，一般是下载进度有变化
     */
    void onAreaChanged();
    
    /**
     * 某地区下载完成
     */
    void onAreaRemoved();
    
}
