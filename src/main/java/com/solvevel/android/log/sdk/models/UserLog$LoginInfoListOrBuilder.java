package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read accessors shared by the login list message and its builder.
 */
public interface UserLog$LoginInfoListOrBuilder extends MessageOrBuilder {
    UserLog$LoginInfo getLogin(int i);

    int getLoginCount();

    /**
     * Both list getters expose the same elements, seen as messages or as message-or-builder views.
     */
    List getLoginList();

    UserLog$LoginInfoOrBuilder getLoginOrBuilder(int i);

    List getLoginOrBuilderList();
}
