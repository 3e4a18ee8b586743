package com.solvevel.android.maps.offline;

import java.io.File;

/**
 * Entry point for offline area downloads; all files live under the "viewpacket" folder inside the
 * given directory.
 */
public class OfflineDataManager
{
  private String cacheDir;
  private DataProvider dataProvider = null;
  private IOfflineListener listener = null;
  private DownloadQueue taskQueue = new DownloadQueue();
  OfflineStore store;

  public OfflineDataManager(String paramString)
  {
    initCacheDir(paramString);
    this.store = new OfflineStore(this.cacheDir);
    this.dataProvider = new DataProvider(this.store);
  }

  private void initCacheDir(String paramString)
  {
    // For example "/sdcard/map" becomes "/sdcard/map/viewpacket".
    this.cacheDir = (paramString + "/viewpacket");
    File localFile = new File(this.cacheDir);
    if (!localFile.exists())
      localFile.mkdirs();
  }

  private void startDownload(OfflineAreaInfo paramOfflineAreaInfo)
  {
    // Areas that are already completed are not queued again
    if (paramOfflineAreaInfo.getStatus() != 2)
    {
      AreaDownloader localAreaDownloader = this.store.createDownloader(paramOfflineAreaInfo);
      // Local size is taken from the downloader so a resumed download continues from what is
      // already on disk.
      paramOfflineAreaInfo.setDataPath(localAreaDownloader.getDataPath());
      paramOfflineAreaInfo.setAreaLocalSize(localAreaDownloader.getLocalSize());
      paramOfflineAreaInfo.setStatus(1);
      paramOfflineAreaInfo.setPaused(false);
      DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.areaInfo = paramOfflineAreaInfo;
      // The listener captured here is whatever initManageInfo set; downloads started before that
      // hold a null listener.
      localDownloadTask.listener = new AreaTaskListener(localAreaDownloader, this.listener);
      this.taskQueue.add(localDownloadTask);
    }
  }

  public void deleteDownload(OfflineAreaInfo paramOfflineAreaInfo)
  {
    this.store.remove(paramOfflineAreaInfo);
    paramOfflineAreaInfo.setAreaLocalSize(0);
    paramOfflineAreaInfo.setDataPath("");
    paramOfflineAreaInfo.setStatus(0);
  }

  public void downloadOfflineData(OfflineAreaInfo paramOfflineAreaInfo)
  {
    startDownload(paramOfflineAreaInfo);
  }

  public OfflineManageInfo getCompletedOfflineManageInfo()
  {
    return this.store.getCompletedInfo();
  }

  public DataProvider getDataProvider()
  {
    return this.dataProvider;
  }

  public OfflineManageInfo getDownloadingOfflineManageInfo()
  {
    return this.store.getDownloadingInfo();
  }

  public OfflineManageInfo getOfflineManageInfo()
  {
    return this.store.getOfflineManageInfo();
  }

  public OfflineManageInfo getUpdateOfflineManageInfo()
  {
    return this.store.getUpdateInfo();
  }

  public int getVersionCode()
  {
    return this.store.getVersionCode();
  }

  public void initManageInfo(int paramInt, IOfflineListener paramIOfflineListener)
  {
    this.listener = paramIOfflineListener;
    // The queue and the stored area list are both initialised with the same value, and the
    // listener must be set before any download starts.
    this.taskQueue.init(paramInt);
    this.store.loadManageInfo(paramInt);
  }

  public void initVersion(int paramInt)
  {
    this.store.setVersion(paramInt);
  }

  public void pauseDownload(OfflineAreaInfo paramOfflineAreaInfo)
  {
    // Only a running download can be paused; other statuses ignore the call.
    if (paramOfflineAreaInfo.getStatus() == 1)
      paramOfflineAreaInfo.setPaused(true);
  }

  class AreaTaskListener
    implements DownloadQueue.TaskListener
  {
    private int bufferSize;
    private AreaDownloader areaDownloader;
    private int downloadedSize;
    private IOfflineListener listener;
    private int progressStep;

    public AreaTaskListener(AreaDownloader paramAreaDownloader, IOfflineListener paramIOfflineListener)
    {
      this.areaDownloader = paramAreaDownloader;
      this.listener = paramIOfflineListener;
    }

    @Override
    public boolean onData(DownloadTask paramDownloadTask, byte[] paramArrayOfByte, int paramInt)
    {
      // Returning false from here stops the transfer; an invalid downloader clears the area back
      // to status 0.
      if (this.areaDownloader.isInvalid())
      {
        OfflineDataManager.this.store.remove(paramDownloadTask.areaInfo);
        paramDownloadTask.areaInfo.setAreaLocalSize(0);
        paramDownloadTask.areaInfo.setDataPath("");
        paramDownloadTask.areaInfo.setStatus(0);
      }
      else if (paramDownloadTask.areaInfo.isPaused())
      {
        // When paused, the real on-disk size is re-read so a later resume starts from the bytes
        // actually saved.
        this.areaDownloader.open();
        int j = this.areaDownloader.getLocalSize();
        this.areaDownloader.close();
        paramDownloadTask.areaInfo.setAreaLocalSize(j);
      }
      else
      {
        this.downloadedSize = (paramInt + this.downloadedSize);
        this.bufferSize = (paramInt + this.bufferSize);
        // Data is only flushed and progress reported once per percent of the total size
        if (this.bufferSize / this.progressStep <= 0)
        {
          this.areaDownloader.bufferData(paramArrayOfByte, paramInt);
          return true;
        }
        this.bufferSize = (this.bufferSize % this.progressStep);
        this.areaDownloader.writeData(paramArrayOfByte, paramInt);
        // Receiving more bytes than the declared total counts as corrupt data: the partial file is
        // discarded and the task stops.
        if (this.downloadedSize <= paramDownloadTask.areaInfo.getAreaTotalSize())
        {
          paramDownloadTask.areaInfo.setAreaLocalSize(this.downloadedSize);
          this.listener.onOfflineUpdate(paramDownloadTask.areaInfo);
          return true;
        }
        this.areaDownloader.discard();
        paramDownloadTask.areaInfo.setAreaLocalSize(0);
        this.listener.onOfflineDataError(paramDownloadTask.areaInfo);
      }
      return false;
    }

    @Override
    public void onError(DownloadTask paramDownloadTask)
    {
      // A failed area is removed and then queued again straight away, so errors retry with no
      // limit.
      OfflineDataManager.this.store.remove(paramDownloadTask.areaInfo);
      this.listener.onOfflineDataError(paramDownloadTask.areaInfo);
      OfflineDataManager.this.downloadOfflineData(paramDownloadTask.areaInfo);
    }

    @Override
    public void onFinish(DownloadTask paramDownloadTask)
    {
      this.areaDownloader.open();
      // Only an exact size match is committed; a short or long file is reset to zero and reported
      // as a data error.
      if (this.areaDownloader.getLocalSize() == paramDownloadTask.areaInfo.getAreaTotalSize())
      {
        this.areaDownloader.finish();
        // If the commit fails, the downloader is closed and a data error is reported.
        if (OfflineDataManager.this.store.commit(this.areaDownloader))
        {
          this.areaDownloader.close();
          paramDownloadTask.areaInfo.setAreaLocalSize(paramDownloadTask.areaInfo.getAreaTotalSize());
          paramDownloadTask.areaInfo.setStatus(2);
          this.listener.onOfflineCompleted(paramDownloadTask.areaInfo);
        }
        else
        {
          this.areaDownloader.close();
          this.listener.onOfflineDataError(paramDownloadTask.areaInfo);
        }
      }
      else
      {
        this.areaDownloader.reset();
        paramDownloadTask.areaInfo.setAreaLocalSize(0);
        this.listener.onOfflineDataError(paramDownloadTask.areaInfo);
      }
    }

    @Override
    public void onInterrupted(DownloadTask paramDownloadTask)
    {
      this.areaDownloader.open();
      int i = this.areaDownloader.getLocalSize();
      this.areaDownloader.close();
      paramDownloadTask.areaInfo.setAreaLocalSize(i);
      this.listener.onOfflineInterrupted(paramDownloadTask.areaInfo);
    }

    @Override
    public boolean onStart(DownloadTask paramDownloadTask)
    {
      if (this.areaDownloader.isInvalid())
      {
        OfflineDataManager.this.store.remove(paramDownloadTask.areaInfo);
        paramDownloadTask.areaInfo.setAreaLocalSize(0);
        paramDownloadTask.areaInfo.setDataPath("");
        paramDownloadTask.areaInfo.setStatus(0);
      }
      else
      {
        if (!paramDownloadTask.areaInfo.isPaused())
        {
          // progressStep is total/100, and at least 1 so an area smaller than 100 bytes still
          // divides safely in onData.
          this.downloadedSize = paramDownloadTask.areaInfo.getAreaLocalSize();
          this.progressStep = Math.max(1, paramDownloadTask.areaInfo.getAreaTotalSize() / 100);
          this.areaDownloader.setStatus(1);
          this.listener.onOfflineStarted(paramDownloadTask.areaInfo);
          return true;
        }
        // A task paused before it starts only refreshes its local size and returns false so it
        // does not run.
        this.areaDownloader.open();
        int i = this.areaDownloader.getLocalSize();
        this.areaDownloader.close();
        paramDownloadTask.areaInfo.setAreaLocalSize(i);
      }
      return false;
    }

    @Override
    public void onNetError(DownloadTask paramDownloadTask)
    {
      this.listener.onOfflineNetError(paramDownloadTask.areaInfo);
    }
  }
}
