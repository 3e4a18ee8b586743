package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read accessors for one login record; each has-method tells whether the field was set, because an
 * unset field's getter returns the default value.
 */
public interface UserLog$LoginInfoOrBuilder extends MessageOrBuilder {
    /**
     * The base block holds the shared log header fields.
     */
    UserLog$UserLogBase getBase();

    UserLog$UserLogBaseOrBuilder getBaseOrBuilder();

    String getBssid();

    String getCarrier();

    long getCellid();

    String getConnectSubtype();

    String getConnectType();

    String getDeviceModel();

    String getImei();

    String getImsi();

    long getLac();

    String getLoc();

    boolean getOpengl();

    String getOsVersion();

    boolean getPrison();

    String getResolution();

    String getSoftVersion();

    long getSoftVersionCode();

    String getSysCountry();

    boolean hasBase();

    boolean hasBssid();

    boolean hasCarrier();

    boolean hasCellid();

    boolean hasConnectSubtype();

    boolean hasConnectType();

    boolean hasDeviceModel();

    boolean hasImei();

    boolean hasImsi();

    boolean hasLac();

    boolean hasLoc();

    boolean hasOpengl();

    boolean hasOsVersion();

    boolean hasPrison();

    boolean hasResolution();

    boolean hasSoftVersion();

    boolean hasSoftVersionCode();

    boolean hasSysCountry();
}
