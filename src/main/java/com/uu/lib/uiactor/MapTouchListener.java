package com.uu.lib.uiactor;

/**
 * 聊天地图页面用的名字：与 MapEventListener 是同一组地图事件
 */
public interface MapTouchListener extends MapEventListener {
}
