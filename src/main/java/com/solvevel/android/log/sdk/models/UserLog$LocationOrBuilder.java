package com.solvevel.android.log.sdk.models;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by the Location message and its builder. Each field has a has-method, so
 * an unset field can be told apart from one set to its default value, such as 0 or an empty
 * string.
 */
public abstract interface UserLog$LocationOrBuilder
  extends MessageOrBuilder
{
  public abstract long getAccuracy();
  
  public abstract UserLog$UserLogBase getBase();
  
  /**
   * Returns the base field without forcing a builder to build it.
   */
  public abstract UserLog$UserLogBaseOrBuilder getBaseOrBuilder();
  
  public abstract String getBssid();
  
  public abstract long getCellid();
  
  public abstract String getCells();
  
  public abstract String getImsi();
  
  public abstract long getLac();
  
  public abstract String getLoc();
  
  public abstract String getLocType();
  
  public abstract String getSoftVersion();
  
  public abstract long getSoftVersionCode();
  
  public abstract long getSystemId();
  
  public abstract boolean hasAccuracy();
  
  public abstract boolean hasBase();
  
  public abstract boolean hasBssid();
  
  public abstract boolean hasCellid();
  
  public abstract boolean hasCells();
  
  public abstract boolean hasImsi();
  
  public abstract boolean hasLac();
  
  public abstract boolean hasLoc();
  
  public abstract boolean hasLocType();
  
  public abstract boolean hasSoftVersion();
  
  public abstract boolean hasSoftVersionCode();
  
  public abstract boolean hasSystemId();
}
