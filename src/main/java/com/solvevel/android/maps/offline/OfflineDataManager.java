/*
 * Manages offline map area downloads: it creates a viewpacket folder under the given directory,
 * backs it with an OfflineStore and a DataProvider, and puts one DownloadTask per area on a
 * DownloadQueue. downloadOfflineData gets an AreaDownloader from the store, marks the area
 * downloading and attaches an AreaTaskListener. That listener's callbacks update the shared
 * OfflineAreaInfo and forward events to the IOfflineListener. initManageInfo should run before any
 * download starts, because each new task captures whatever listener is set when it is queued.
 */
package com.solvevel.android.maps.offline;

import java.io.File;

public class OfflineDataManager
{
  private String cacheDir;
  private DataProvider dataProvider = null;
  private IOfflineListener listener = null;
  private DownloadQueue taskQueue = new DownloadQueue();
  OfflineStore store;

  public OfflineDataManager(String directory)
  {
    initCacheDir(directory);
    this.store = new OfflineStore(this.cacheDir);
    this.dataProvider = new DataProvider(this.store);
  }

  private void initCacheDir(String directory)
  {
    // mkdirs also creates missing parents, e.g. "/sdcard/maps" gives "/sdcard/maps/viewpacket".
    this.cacheDir = (directory + "/viewpacket");
    File folder = new File(this.cacheDir);
    if (!folder.exists())
      folder.mkdirs();
  }

  /**
   * Seeds the area's local size from what the downloader already holds, so a resumed download
   * counts from the stored bytes. It then clears the pause flag so that onStart proceeds instead
   * of returning false.
   */
  private void startDownload(OfflineAreaInfo areaInfo)
  {
    // Areas that are already completed are not queued again
    if (areaInfo.getStatus() != OfflineAreaInfo.AREA_STATUS_COMPLETED)
    {
      AreaDownloader downloader = this.store.createDownloader(areaInfo);
      areaInfo.setDataPath(downloader.getDataPath());
      areaInfo.setAreaLocalSize(downloader.getLocalSize());
      areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_DOWNLOADING);
      areaInfo.setPaused(false);
      DownloadTask task = new DownloadTask();
      task.areaInfo = areaInfo;
      // The listener held here is the one set at queuing time; a later initManageInfo call doesn't
      // reach tasks already queued.
      task.listener = new AreaTaskListener(downloader, this.listener);
      this.taskQueue.add(task);
    }
  }

  /**
   * Removes the stored data and returns the info to its initial state; the download queue is not
   * touched.
   */
  public void deleteDownload(OfflineAreaInfo areaInfo)
  {
    this.store.remove(areaInfo);
    areaInfo.setAreaLocalSize(0);
    areaInfo.setDataPath("");
    areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_NONE);
  }

  public void downloadOfflineData(OfflineAreaInfo areaInfo)
  {
    startDownload(areaInfo);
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

  /**
   * Order: set the listener, initialize the queue, then load the stored area lists for this
   * version.
   */
  public void initManageInfo(int version, IOfflineListener listener)
  {
    this.listener = listener;
    this.taskQueue.init(version);
    this.store.loadManageInfo(version);
  }

  public void initVersion(int version)
  {
    this.store.setVersion(version);
  }

  /**
   * Only sets a flag; a running task sees it at its next onData or onStart call, which records the
   * size on disk and returns false. Areas that are not downloading are ignored.
   */
  public void pauseDownload(OfflineAreaInfo areaInfo)
  {
    if (areaInfo.getStatus() == OfflineAreaInfo.AREA_STATUS_DOWNLOADING)
      areaInfo.setPaused(true);
  }

  /**
   * One instance per queued area, holding its downloader and counters: downloadedSize is the total
   * bytes so far, bufferSize the bytes since the last write, and progressStep the bytes per
   * percent.
   */
  class AreaTaskListener
    implements DownloadQueue.TaskListener
  {
    private int bufferSize;
    private AreaDownloader areaDownloader;
    private int downloadedSize;
    private IOfflineListener listener;
    private int progressStep;

    public AreaTaskListener(AreaDownloader areaDownloader, IOfflineListener listener)
    {
      this.areaDownloader = areaDownloader;
      this.listener = listener;
    }

    /**
     * Returns true after buffering a chunk, or after a write that stays within the total size.
     * Returns false when the downloader is invalid, the area is paused or the count passes the
     * total.
     */
    @Override
    public boolean onData(DownloadTask task, byte[] data, int length)
    {
      // Invalid data is handled like a delete: the store entry is removed and the info is reset to
      // none.
      if (this.areaDownloader.isInvalid())
      {
        OfflineDataManager.this.store.remove(task.areaInfo);
        task.areaInfo.setAreaLocalSize(0);
        task.areaInfo.setDataPath("");
        task.areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_NONE);
      }
      else if (task.areaInfo.isPaused())
      {
        // The local size is taken from what is on disk, not from the in-memory count.
        this.areaDownloader.open();
        int localSize = this.areaDownloader.getLocalSize();
        this.areaDownloader.close();
        task.areaInfo.setAreaLocalSize(localSize);
      }
      else
      {
        this.downloadedSize = (length + this.downloadedSize);
        this.bufferSize = (length + this.bufferSize);
        // Data is only flushed and progress reported once per percent of the total size
        if (this.bufferSize / this.progressStep <= 0)
        {
          this.areaDownloader.bufferData(data, length);
          return true;
        }
        this.bufferSize = (this.bufferSize % this.progressStep);
        this.areaDownloader.writeData(data, length);
        // A count above the total means more bytes arrived than expected, so the partial data is
        // discarded and a data error is reported.
        if (this.downloadedSize <= task.areaInfo.getAreaTotalSize())
        {
          task.areaInfo.setAreaLocalSize(this.downloadedSize);
          this.listener.onOfflineUpdate(task.areaInfo);
          return true;
        }
        this.areaDownloader.discard();
        task.areaInfo.setAreaLocalSize(0);
        this.listener.onOfflineDataError(task.areaInfo);
      }
      return false;
    }

    /**
     * Removes the stored data, reports a data error, then queues the same area again at once; its
     * status is still downloading, so startDownload accepts it.
     */
    @Override
    public void onError(DownloadTask task)
    {
      OfflineDataManager.this.store.remove(task.areaInfo);
      this.listener.onOfflineDataError(task.areaInfo);
      OfflineDataManager.this.downloadOfflineData(task.areaInfo);
    }

    @Override
    public void onFinish(DownloadTask task)
    {
      this.areaDownloader.open();
      // Completion needs the on-disk size to equal the total exactly; any mismatch resets the
      // downloader and reports a data error instead.
      if (this.areaDownloader.getLocalSize() == task.areaInfo.getAreaTotalSize())
      {
        this.areaDownloader.finish();
        // If the commit fails, the downloader is closed and a data error is reported.
        if (OfflineDataManager.this.store.commit(this.areaDownloader))
        {
          this.areaDownloader.close();
          // The local size becomes the total and the status becomes completed only after the
          // commit succeeds.
          task.areaInfo.setAreaLocalSize(task.areaInfo.getAreaTotalSize());
          task.areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_COMPLETED);
          this.listener.onOfflineCompleted(task.areaInfo);
        }
        else
        {
          this.areaDownloader.close();
          this.listener.onOfflineDataError(task.areaInfo);
        }
      }
      else
      {
        this.areaDownloader.reset();
        task.areaInfo.setAreaLocalSize(0);
        this.listener.onOfflineDataError(task.areaInfo);
      }
    }

    /**
     * The local size is synced from the stored bytes before listeners are notified.
     */
    @Override
    public void onInterrupted(DownloadTask task)
    {
      this.areaDownloader.open();
      int localSize = this.areaDownloader.getLocalSize();
      this.areaDownloader.close();
      task.areaInfo.setAreaLocalSize(localSize);
      this.listener.onOfflineInterrupted(task.areaInfo);
    }

    /**
     * Returns true only for a valid downloader on an unpaused area, after notifying
     * onOfflineStarted. Otherwise it updates the info and returns false without notifying.
     */
    @Override
    public boolean onStart(DownloadTask task)
    {
      if (this.areaDownloader.isInvalid())
      {
        OfflineDataManager.this.store.remove(task.areaInfo);
        task.areaInfo.setAreaLocalSize(0);
        task.areaInfo.setDataPath("");
        task.areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_NONE);
      }
      else
      {
        if (!task.areaInfo.isPaused())
        {
          // progressStep is total/100, and at least 1 so an area smaller than 100 bytes still
          // divides safely in onData.
          this.downloadedSize = task.areaInfo.getAreaLocalSize();
          // downloadedSize, set just above, starts from the local size that startDownload
          // recorded, so the count includes bytes already stored; e.g. a total of 250,000 gives a
          // step of 2,500.
          this.progressStep = Math.max(1, task.areaInfo.getAreaTotalSize() / 100);
          this.areaDownloader.setStatus(OfflineAreaInfo.AREA_STATUS_DOWNLOADING);
          this.listener.onOfflineStarted(task.areaInfo);
          return true;
        }
        // Paused before starting: only the size on disk is recorded.
        this.areaDownloader.open();
        int localSize = this.areaDownloader.getLocalSize();
        this.areaDownloader.close();
        task.areaInfo.setAreaLocalSize(localSize);
      }
      return false;
    }

    /**
     * Only notifies; unlike onError, it neither removes data nor queues the area again.
     */
    @Override
    public void onNetError(DownloadTask task)
    {
      this.listener.onOfflineNetError(task.areaInfo);
    }
  }
}
