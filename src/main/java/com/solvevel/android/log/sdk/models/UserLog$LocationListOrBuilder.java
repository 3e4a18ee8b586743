/*
 * Read access to the repeated location field, implemented by UserLog$LocationList: one element by
 * index, the count, or the whole list as messages or OrBuilder views.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface UserLog$LocationListOrBuilder extends MessageOrBuilder {
    UserLog$Location getLocation(int i);

    int getLocationCount();

    List getLocationList();

    UserLog$LocationOrBuilder getLocationOrBuilder(int i);

    List getLocationOrBuilderList();
}
