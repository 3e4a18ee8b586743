/*
 * Marker type for listeners kept by MapSettingManager; it declares no callbacks.
 */
package com.uu.uunavi.biz.map;

public interface MapSettingListener {

}
