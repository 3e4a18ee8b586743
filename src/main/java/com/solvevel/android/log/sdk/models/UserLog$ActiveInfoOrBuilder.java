/*
 * Read-only view of the single-record message's five fields. Each getter has a matching has method
 * that reports whether the field was set, since unset fields still return default values.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

public interface UserLog$ActiveInfoOrBuilder extends MessageOrBuilder {
    UserLog$UserLogBase getBase();

    UserLog$UserLogBaseOrBuilder getBaseOrBuilder();

    double getStartTime();

    long getTrafficsDown();

    long getTrafficsUp();

    long getUseTime();

    boolean hasBase();

    boolean hasStartTime();

    boolean hasTrafficsDown();

    boolean hasTrafficsUp();

    boolean hasUseTime();
}
