// Stand-in for com.autonavi.tbt.TrafficFacilityInfo of AMap's older navigation SDK: the app only receives it
// in AMapNaviListener.OnUpdateTrafficFacility and reads none of its members; the stand-in engine never sends one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
