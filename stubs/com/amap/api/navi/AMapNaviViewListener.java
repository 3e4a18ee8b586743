// Stand-in for AMap's navigation SDK interface com.amap.api.navi.AMapNaviViewListener: the button and mode
// callbacks of the navigation view stand-in (AMapNaviView).
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();
}
