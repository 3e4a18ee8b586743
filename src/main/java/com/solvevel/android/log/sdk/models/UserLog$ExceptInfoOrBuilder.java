/*
 * Read-only view of one except record: a nested base message, software version and code, exception
 * log and level, each paired with a presence check.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

public interface UserLog$ExceptInfoOrBuilder extends MessageOrBuilder {
    boolean hasBase();

    UserLog$UserLogBase getBase();

    UserLog$UserLogBaseOrBuilder getBaseOrBuilder();

    boolean hasSoftVersion();

    String getSoftVersion();

    boolean hasSoftVersionCode();

    long getSoftVersionCode();

    boolean hasExceptionLog();

    String getExceptionLog();

    boolean hasLevel();

    String getLevel();
}
