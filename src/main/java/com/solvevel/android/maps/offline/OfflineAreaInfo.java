/*
 * Holds one downloadable area's name, total and local sizes, storage paths, a pause flag, a status
 * code and an untyped list of sub-areas. The package-private accessors for status, paths and pause
 * are driven by OfflineDataManager, which marks an area downloading when it queues it, completed
 * after a successful commit, and none on delete or invalid data. Callers outside the package read
 * and set only the name, sizes and sub-areas.
 */
package com.solvevel.android.maps.offline;

import java.util.List;

/**
 * 离线数据区域信息类.
 */

public class OfflineAreaInfo
{
  /**
   * Values kept in status; a new instance starts at AREA_STATUS_NONE (0).
   */
  public static final int AREA_STATUS_COMPLETED = 2;
  public static final int AREA_STATUS_DOWNLOADING = 1;
  public static final int AREA_STATUS_NONE = 0;
  public static final int AREA_STATUS_UPDATE = 3;
  private int areaLocalSize;
  private String areaName;
  private int areaTotalSize;
  private String dataPath;
  private String filePath;
  private boolean paused;
  private int status = 0;
  private List subAreaInfos;

  int getStatus()
  {
    return this.status;
  }

  void setStatus(int status)
  {
    this.status = status;
  }

  void setDataPath(String dataPath)
  {
    this.dataPath = dataPath;
  }

  void setPaused(boolean paused)
  {
    this.paused = paused;
  }

  void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  boolean isPaused()
  {
    return this.paused;
  }

  String getFilePath()
  {
    return this.filePath;
  }

  public int getAreaLocalSize()
  {
    return this.areaLocalSize;
  }

  public String getAreaName()
  {
    return this.areaName;
  }

  public int getAreaTotalSize()
  {
    return this.areaTotalSize;
  }

  public List getSubAreaInfos()
  {
    return this.subAreaInfos;
  }

  public void setAreaLocalSize(int areaLocalSize)
  {
    this.areaLocalSize = areaLocalSize;
  }

  public void setAreaName(String areaName)
  {
    this.areaName = areaName;
  }

  public void setAreaTotalSize(int areaTotalSize)
  {
    this.areaTotalSize = areaTotalSize;
  }

  public void setSubAreaInfos(List subAreaInfos)
  {
    this.subAreaInfos = subAreaInfos;
  }
}
