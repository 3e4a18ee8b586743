// Stand-in for AMap's navigation SDK class com.amap.api.navi.model.AMapNaviCameraInfo: the app only receives it in
// AMapNaviListener callbacks and reads none of its members; the stand-in engine never sends one.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
