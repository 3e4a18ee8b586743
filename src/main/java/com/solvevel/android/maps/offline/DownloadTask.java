package com.solvevel.android.maps.offline;

/**
 * One offline area to download, and who hears of its progress.
 */
class DownloadTask {
	OfflineAreaInfo areaInfo;
	DownloadQueue.TaskListener listener;
}
