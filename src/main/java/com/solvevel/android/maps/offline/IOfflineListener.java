/*
 * Callback interface for area download events: started, progress update, completed, interrupted,
 * data error and network error, each passing the affected OfflineAreaInfo.
 */
package com.solvevel.android.maps.offline;

/**
 * 离线数据下载监听接口类.
 */
public abstract interface IOfflineListener
{
  public abstract void onOfflineCompleted(OfflineAreaInfo paramOfflineAreaInfo);

  public abstract void onOfflineDataError(OfflineAreaInfo paramOfflineAreaInfo);

  public abstract void onOfflineInterrupted(OfflineAreaInfo paramOfflineAreaInfo);

  public abstract void onOfflineNetError(OfflineAreaInfo paramOfflineAreaInfo);

  public abstract void onOfflineStarted(OfflineAreaInfo paramOfflineAreaInfo);

  public abstract void onOfflineUpdate(OfflineAreaInfo paramOfflineAreaInfo);
}
