package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read accessors shared by the log header message and its builder; each getter returns its default
 * when the matching has-method is false.
 */
public interface UserLog$UserLogBaseOrBuilder extends MessageOrBuilder {
    String getChannel();

    String getKey();

    long getSerialNumber();

    double getTime();

    String getType();

    String getUuid();

    boolean hasChannel();

    boolean hasKey();

    boolean hasSerialNumber();

    boolean hasTime();

    boolean hasType();

    boolean hasUuid();
}
