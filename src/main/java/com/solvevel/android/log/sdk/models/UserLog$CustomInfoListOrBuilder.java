/*
 * Read-only accessors for a repeated UserLog$CustomInfo field, implemented by
 * UserLog$CustomInfoList, giving both indexed access and access to the whole list.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public abstract interface UserLog$CustomInfoListOrBuilder extends MessageOrBuilder
{
  public abstract List getCustomList();

  public abstract UserLog$CustomInfo getCustom(int index);

  public abstract int getCustomCount();

  public abstract List getCustomOrBuilderList();

  public abstract UserLog$CustomInfoOrBuilder getCustomOrBuilder(int index);
}
