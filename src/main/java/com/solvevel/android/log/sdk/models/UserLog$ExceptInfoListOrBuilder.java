/*
 * Read-only view of a repeated list of except entries, given as a whole list, by index, by count,
 * or as read-only views.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface UserLog$ExceptInfoListOrBuilder extends MessageOrBuilder {
    List<UserLog$ExceptInfo> getExceptList();

    UserLog$ExceptInfo getExcept(int index);

    int getExceptCount();

    List<? extends UserLog$ExceptInfoOrBuilder> getExceptOrBuilderList();

    UserLog$ExceptInfoOrBuilder getExceptOrBuilder(int index);
}
