/*
 * Callback interface through which implementers receive Android GpsStatus changes.
 */
package com.uu.uunavi.biz.location;

import android.location.GpsStatus;

/**
 * 监听gps恢复状态
 */
public interface LocationGpsChangeListener {
    void onGpsStatusChanged(GpsStatus status);
}
