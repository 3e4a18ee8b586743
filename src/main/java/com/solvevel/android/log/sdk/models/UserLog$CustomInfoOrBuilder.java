/*
 * Read-only accessors implemented by UserLog$CustomInfo: a presence check and a getter for each of
 * its three fields, plus an OrBuilder view of the nested base.
 */
package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

public abstract interface UserLog$CustomInfoOrBuilder extends MessageOrBuilder
{
  public abstract boolean hasBase();

  public abstract UserLog$UserLogBase getBase();

  public abstract UserLog$UserLogBaseOrBuilder getBaseOrBuilder();

  public abstract boolean hasContextType();

  public abstract String getContextType();

  public abstract boolean hasContext();

  public abstract String getContext();
}
