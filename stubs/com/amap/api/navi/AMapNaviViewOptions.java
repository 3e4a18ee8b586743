// Stand-in for AMap's navigation SDK class com.amap.api.navi.AMapNaviViewOptions: the display options that
// the app reads from and writes back to the navigation view stand-in (AMapNaviView).
package com.amap.api.navi;

import android.graphics.Bitmap;

public class AMapNaviViewOptions {
    private boolean settingMenuEnabled;
    private boolean screenAlwaysBright;
    private boolean naviNight;
    private int tilt;
    private Bitmap startPointBitmap;
    private Bitmap endPointBitmap;
    private Bitmap wayPointBitmap;
    private Bitmap carBitmap;

    public void setSettingMenuEnabled(boolean enabled) {
        this.settingMenuEnabled = enabled;
    }

    public boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    public void setScreenAlwaysBright(boolean bright) {
        this.screenAlwaysBright = bright;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public void setNaviNight(boolean night) {
        this.naviNight = night;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public int getTilt() {
        return tilt;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        this.startPointBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        this.endPointBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        this.wayPointBitmap = bitmap;
    }

    public void setCarBitmap(Bitmap bitmap) {
        this.carBitmap = bitmap;
    }

    public Bitmap getStartPointBitmap() {
        return startPointBitmap;
    }

    public Bitmap getEndPointBitmap() {
        return endPointBitmap;
    }

    public Bitmap getWayPointBitmap() {
        return wayPointBitmap;
    }

    public Bitmap getCarBitmap() {
        return carBitmap;
    }
}
