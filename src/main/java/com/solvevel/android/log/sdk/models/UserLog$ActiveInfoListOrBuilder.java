/*
 * Read-only view of the list message: its list of single-record messages, their count and indexed
 * access. The messages themselves and their builders both expose this view.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface UserLog$ActiveInfoListOrBuilder extends MessageOrBuilder {
    UserLog$ActiveInfo getActive(int index);

    int getActiveCount();

    List getActiveList();

    UserLog$ActiveInfoOrBuilder getActiveOrBuilder(int index);

    List getActiveOrBuilderList();
}
