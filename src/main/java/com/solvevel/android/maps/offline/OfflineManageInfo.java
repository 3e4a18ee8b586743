/*
 * Wraps the untyped area list returned by OfflineDataManager's completed, downloading, update and
 * full queries.
 */
package com.solvevel.android.maps.offline;

import java.util.List;

public class OfflineManageInfo
{
  private List areaInfos;

  public List getAreaInfos()
  {
    return this.areaInfos;
  }

  public void setAreaInfos(List paramList)
  {
    this.areaInfos = paramList;
  }
}
