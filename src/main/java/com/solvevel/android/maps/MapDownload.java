/*
 * Prefetches and loads map view blocks for the road ahead. Route rectangles arrive through
 * receiveRect. Each viewDataPrefetch call runs under a class-wide lock with a new location. It
 * finds the rectangle near that location, collects block ids for rectangles up to a distance
 * threshold ahead, and queues downloads for blocks missing from the shared SD-card pool. download
 * stores each block in the pool and queues a parse for visible blocks at the shown level; parse
 * builds a TeleManage and receiveData hands it to DataManager and asks every map view to render.
 * calcPriority scores queued tasks by distance from the map center or from the current position.
 */
package com.solvevel.android.maps;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.solvevel.android.RoadGuidanceController;
import com.solvevel.android.SolvevelManager;
import com.solvevel.android.SolvevelManager.ScreenStatusListener;
import com.solvevel.android.data.DownloadManager.DownloadListener;
import com.solvevel.android.data.ParseManager.ParseListener;
import com.solvevel.android.data.ParseManager.TaskType;
import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.SdcardPool;
import com.solvevel.android.maps.datamanage.TeleManage;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.rm.RmConstants;
import com.solvevel.android.rm.dataprefetch.IPrefetch;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MapDownload implements ScreenStatusListener, DownloadListener,
		ParseListener, IPrefetch {
	/**
	 * Route rectangles in arrival order; every access in this class synchronizes on the list
	 * itself.
	 */
	public List prefetchRects;
	/**
	 * Shared by all instances: the first constructor call fixes its directory and later ones reuse
	 * it.
	 */
	public static SdcardPool sdcardPool;
	/**
	 * Block ids gathered by the last collection, used by fetchPrefetchBlocks to queue downloads
	 * and by requestPrefetchBlocks to cancel them.
	 */
	public List prefetchBlockIDs;
	private Location lastLocation;
	/**
	 * Travel summed over successive fixes while a refetch is pending, compared with
	 * prefetchLength.
	 */
	private double distanceTravelled;
	/**
	 * Index into prefetchRects of the farthest rectangle reached by the last collection.
	 */
	private int rectIndex;
	/**
	 * Data level last adopted from the map view; -1 until one is adopted, and no collection runs
	 * before that.
	 */
	private byte dataLevel;
	/**
	 * Distance threshold for collectPrefetchBlocks: collection stops at the first rectangle at
	 * least this far away.
	 */
	private int prefetchLevel;
	/**
	 * Distance to travel after a threshold stop before the next collection.
	 */
	private int prefetchLength;
	/**
	 * isScreenOn follows each screen event; isPrefetch follows it only after 30 seconds without
	 * change, and passes prefetch only while isPrefetch is true.
	 */
	private boolean isScreenOn;
	private boolean isPrefetch;
	/**
	 * Static, so one lock serializes passes, init and route changes across all instances.
	 */
	private static Lock prefetchLock = new ReentrantLock();
	/**
	 * Time of the last screen state change, the start of the 30-second wait.
	 */
	private long stopPrefetchCountTime;
	private boolean useAlternateRoute;
	/**
	 * Set when a collection stopped at the threshold; following passes then wait for
	 * prefetchLength of travel.
	 */
	private boolean needRefetch;
	/**
	 * Set by init and consumed by the next pass, which then clears state.
	 */
	private boolean isInited;

	public MapDownload(String MAP_DATA_DIR) {
		prefetchRects = new ArrayList();
		prefetchBlockIDs = new ArrayList();
		lastLocation = null;
		distanceTravelled = 0;
		rectIndex = 0;
		dataLevel = -1;
		prefetchLevel = RmConstants.PREFETCH_DISTANCE;
		prefetchLength = RmConstants.REFETCH_DISTANCE;
		isScreenOn = true;
		isPrefetch = true;
		useAlternateRoute = false;
		needRefetch = false;
		isInited = false;
		
		// The pool is built only when none exists, so later instances' MAP_DATA_DIR is not used
		// for it.
		if (sdcardPool == null) {
			sdcardPool = new SdcardPool(MAP_DATA_DIR + "/view/");
		}
	}

	/**
	 * One degree is 3600 × 2560 = 9,216,000 units, so 180 degrees gives 1,658,880,000, still
	 * inside int range.
	 */
	private double distanceBetween(final Location then,
			final Location now) {
		// coordinates in 1/2560 arc-second units
		int thenX = (int) (then.getLongitude() * 2560 * 3600);
		int thenY = (int) (then.getLatitude() * 2560 * 3600);

		int nowX = (int) (now.getLongitude() * 2560 * 3600);
		int nowY = (int) (now.getLatitude() * 2560 * 3600);

		return GEOHelper.calcDistanceOnEarth(nowX, nowY, thenX, thenY);
	}

	/**
	 * Reads a 13-byte header: one skipped byte, level, column, row, a 16-bit count doubled into
	 * dataLength (300 gives 600), then one more skipped byte. An end of stream on the first byte
	 * returns null; after it, the id comes back with the fields read so far.
	 */
	private BlockId readBlockHeader(DataReader reader) {
		BlockId blockID = null;
		boolean failed = true;
		try {
			blockID = new BlockId();
			reader.readByte();
			failed = false;
			blockID.level = reader.readByte();
			blockID.column = reader.readInt();
			blockID.row = reader.readInt();
			blockID.dataLength = reader.readUnsignedShort() * 2;
			reader.readByte();
		} catch (EOFException e) {
			if (failed) {
				blockID = null;
			}
		} catch (IOException e) {
			// A read error is no missing header: the download fails and nothing is cached.
			throw new IllegalStateException(e);
		}

		return blockID;
	}

	/**
	 * Y grows toward the top, so top is centerY + radiusY and bottom is centerY - radiusY.
	 */
	private GeoRect buildRect(int centerX, int centerY, int radiusX, int radiusY) {
		return new GeoRect(centerX - radiusX, centerY + radiusY, centerX
				+ radiusX, centerY - radiusY);
	}

	/**
	 * Each id is checked in the pool under its read lock and queued for download only when absent.
	 * A failure on one block is logged and the loop continues with the next.
	 */
	private void fetchPrefetchBlocks() {
		for (int i = 0; i < prefetchBlockIDs.size(); i++) {
			BlockId blockID = (BlockId) prefetchBlockIDs.get(i);
			try {
				boolean found = true;
				sdcardPool.lockRead();
				try {
					found = sdcardPool.contains(blockID);
				} finally {
					sdcardPool.unlockRead();
				}
				if (!found) {
					// The fixed prefix is joined to the block's path for the current view version.
					String view = "10010002"
							+ blockID.toPath(SolvevelManager.versionCode.viewVersion);
					SolvevelManager.downloadManager.addTask(view, (byte) 2,
							blockID, blockID.getGeoRect(), blockID.level,
							(byte) 2, this);
				}
			} catch (Throwable t) {
				PrintLog.e("solvevel", Log.getStackTraceString(t));
			}
		}
	}

	/**
	 * Called with the current rectangle's index, so rectangles already passed are dropped.
	 */
	private void removeRects(int count) {
		synchronized (prefetchRects) {
			for (int i = 0; i < count; i++) {
				// Rects are removed from the front while any remain.
				if (prefetchRects.size() > 0) { 
					prefetchRects.remove(0); 
				}
			}
		}
	}

	/**
	 * With no previous fix the sum is reset only while no data level has been adopted; otherwise
	 * it is kept.
	 */
	private void accumulateDistance(final Location location) {
		if (lastLocation != null) {
			distanceTravelled += distanceBetween(location, lastLocation);
		} else {
			if (dataLevel == -1) {
				distanceTravelled = 0;
			}
		}
	}

	/**
	 * Clears the id list, then walks rectangles from start, adding each center's block once
	 * through BlockId equality. It stops at the first center at least threshold away and sets
	 * needRefetch. Example: start 3, threshold reached at rectangle 6 gives the blocks of
	 * rectangles 3 to 6 and rectIndex 6. A negative start, or one at or past the last index,
	 * leaves the list empty.
	 */
	private void collectPrefetchBlocks(final Location location, int start,
			final byte dataLevel, int threshold) {
		prefetchBlockIDs.clear();
		synchronized (prefetchRects) {
			if (start >= (prefetchRects.size() - 1) || start < 0) {
				return;
			}
			int startX = (int) (location.getLongitude() * 3600 * 2560);
			int startY = (int) (location.getLatitude() * 3600 * 2560);
			for (int i = start; i < prefetchRects.size(); i++) {
				// Without a threshold stop, rectIndex ends on the last rectangle in the list.
				rectIndex = i;
				GeoRect rect = (GeoRect) prefetchRects.get(i);
				// Halving before adding keeps the sum within int range.
				int centerX = rect.getLeft() / 2 + rect.getRight() / 2;
				int centerY = rect.getBottom() / 2 + rect.getTop() / 2;
				GeoPoint center = new GeoPoint(centerY, centerX);

				double distance = GEOHelper.calcDistanceOnEarth(startX, startY,
						centerX, centerY);

				BlockId blockID = BlockId.fromPoint(dataLevel, center);
				if (!prefetchBlockIDs.contains(blockID)) {
					prefetchBlockIDs.add(blockID);
				}

				if (distance >= threshold) {
					needRefetch = true;
					break;
				}
			}
		}
	}

	/**
	 * Returns the first rectangle that contains the location or overlaps a box 5000 units (about
	 * 1.95 arc-seconds) each way around it. Returns -1 when none does, including for an empty
	 * list.
	 */
	private int findRectIndex(final Location location) {
		int index = -1;
		synchronized (prefetchRects) {
			int centerX = (int) (location.getLongitude() * 2560 * 3600);
			int centerY = (int) (location.getLatitude() * 2560 * 3600);
			GeoRect current = buildRect(centerX, centerY, 5000, 5000);
			GeoRect rect = null;
			for (index = 0; index < prefetchRects.size(); index++) {
				rect = (GeoRect) prefetchRects.get(index);
				if (rect.contains(centerX, centerY)
						|| GeoRect.intersects(rect, current)) {
					return index;
				}
			}
		}

		return -1;
	}

	/**
	 * Clears rectangles and counters and picks route or normal distances by useAlternateRoute. It
	 * then cancels queued work for the collected ids.
	 */
	private void resetPrefetch() {
		synchronized (prefetchRects) {
			prefetchRects.clear();
		}

		distanceTravelled = 0;
		rectIndex = 0;
		lastLocation = null;
		if (useAlternateRoute) {
			prefetchLevel = RmConstants.ROUTE_PREFETCH_DISTANCE;
			prefetchLength = RmConstants.ROUTE_REFETCH_DISTANCE;
		} else {
			prefetchLevel = RmConstants.PREFETCH_DISTANCE;
			prefetchLength = RmConstants.REFETCH_DISTANCE;
		}
		needRefetch = false;

		requestPrefetchBlocks();
	}

	/**
	 * Cancels the download and parse tasks of every collected id, then empties the list.
	 */
	private void requestPrefetchBlocks() {
		for (int i = 0; i < prefetchBlockIDs.size(); i++) {
			BlockId blockID = (BlockId) prefetchBlockIDs.get(i);
			SolvevelManager.downloadManager.removeTask(blockID, this);
			SolvevelManager.parseManger.removeTask(blockID, this);
		}
		prefetchBlockIDs.clear();
	}
	
	/**
	 * Only raises the flag; the next viewDataPrefetch clears state under the same lock.
	 */
	public void init(){
		prefetchLock.lock(); 
		try{
			isInited = true;
		}finally{
			prefetchLock.unlock();
		}
	}
	
	/**
	 * Keeps prefetchRects and dataLevel. Collected ids are dropped without cancelling their queued
	 * tasks.
	 */
	private void clearState(){
		prefetchBlockIDs.clear();
		lastLocation = null;
		distanceTravelled = 0;
		prefetchLevel = RmConstants.PREFETCH_DISTANCE;
		prefetchLength = RmConstants.REFETCH_DISTANCE;
		useAlternateRoute = false;
		needRefetch = false;
		rectIndex = 0;
	}

	/**
	 * Null when no offline manager exists or the lookup throws; otherwise whatever the provider
	 * returns.
	 */
	private byte[] getDataFromOfflineData(Object blockid) {
		BlockId b = (BlockId) blockid;
		byte[] data = null;
		try {
			OfflineDataManager offlineDataManager = SolvevelManager.getOfflineDataManager();
			if(offlineDataManager != null) {
				data = offlineDataManager.getDataProvider().getData(b);
			}
		}catch(Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		
		return data;
	}
	
	@Override
	public byte[] getDataFromSdcard(Object blockid) {
		BlockId b = (BlockId) blockid;
		byte[] data = null;
		data = getDataFromOfflineData(blockid);		
		if(data == null){
			try {
				sdcardPool.lockRead();
				try {
					data = sdcardPool.get(b);
				} finally {
					sdcardPool.unlockRead();
				}
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
				return null;
			}
		}
		
		return data;
	}

	/**
	 * Map state is read only when exactly one map view exists; otherwise, or when reading it
	 * throws, the map level is 1 with no map center. Requests other than 1 and 2 score 0.
	 */
	@Override
	public int calcPriority(GeoRect rect, byte blockLevel, byte request) {
		int priority = 0;
		Point mapCenter = null;
		byte mapLevel;
		int mapRadius = 0;
		GeoRect mapRect = null;
		try {
			List mapviews = DataManager.MapViewList;
			if (mapviews.size() == 1) {
				MapLayer mapView = (MapLayer) mapviews.get(0);

				GeoPoint point = mapView.drawParams.geoCenter;
				mapCenter = new Point(point.longitude, point.latitude);
				mapLevel = mapView.drawParams.datalevel != null ? mapView.drawParams.datalevel.level
						: 1;
				mapRect = new GeoRect(mapView.drawParams.geoRect);
				int width = mapRect.getLeft();
				int height = mapRect.getBottom();
				int width2 = mapRect.getRight();
				int height2 = mapRect.getTop();
				// mapRadius is the distance between the view rect's bottom-left and top-right
				// corners, its diagonal.
				mapRadius = (int) GEOHelper.calcDistanceOnEarth(width, height,
						width2, height2);
			}else{
				mapLevel = 1;
			}

		} catch (Throwable e) {
			mapCenter = null;
			mapRect = null;
			mapLevel = 1;
		}

		Point curPos = null;
		LocationInt location = SolvevelLocationManager.getLastKnownLocation();
		if (location != null) {
			curPos = new Point(location.longitude, location.latitude);
		}

		// A block at another level, or any block when no map center is known, gets -1. Otherwise
		// the score is the distance from block center to map center.
		if (request == 1) {
			if (blockLevel != -1 && Math.abs(blockLevel - mapLevel) > 0) {
				priority = -1;
			} else {
				if (mapCenter != null) {
					int width = rect.getLeft();
					int height = rect.getBottom();
					int width2 = rect.getRight();
					int height2 = rect.getTop();
					int centerX = width / 2 + width2 / 2;
					int centerY = height / 2 + height2 / 2;
					int centerX2 = (int) mapCenter.x;
					int centerY2 = (int) mapCenter.y;
					priority = (int) GEOHelper.calcDistanceOnEarth(centerX,
							centerY, centerX2, centerY2);
					// A block farther than the diagonal that neither overlaps, contains nor lies
					// inside the view rect also gets -1.
					if (priority > mapRadius
							&& !rect.intersects(mapRect.getLeft(),
									mapRect.getTop(), mapRect.getRight(),
									mapRect.getBottom())
							&& !rect.contains(mapRect)
							&& !mapRect.contains(rect)) {
						priority = -1;
					} else {
						if (blockLevel != -1) {
							priority += 200000 * Math.abs(blockLevel
									- mapLevel);
						}
					}
				} else {
					priority = -1;
				}
			}
		}
		if (request == 2) {
			if (curPos != null) {
				int width = rect.getLeft();
				int height = rect.getBottom();
				int width2 = rect.getRight();
				int height2 = rect.getTop();
				int centerX = width / 2 + width2 / 2;
				int centerY = height / 2 + height2 / 2;
				int centerX2 = (int) curPos.x;
				int centerY2 = (int) curPos.y;
				priority = (int) GEOHelper.calcDistanceOnEarth(centerX, centerY,
						centerX2, centerY2);
			} else {
				// Without a known position every such block gets the same large score.
				priority = 1073741823;
			}
		}

		return priority;
	}

	@Override
	public void receiveData(Object data, Object blockId) {
		BlockId block = (BlockId) blockId;
		
		if (data == null) {
			SolvevelManager.parseManger.removeTask(blockId, this);
		} else {
			DataManager.DataLock.lock();
			TeleManage teleManage = (TeleManage) data;
			try {
				DataManager.OverlayRecycler.put(block, teleManage);
				DataManager.dataUpdated = true;
			} catch (Exception e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			} finally {
				DataManager.DataLock.unlock();
			}
			
			for (MapLayer mapView : (List<MapLayer>) DataManager.MapViewList) {
				mapView.requestRender();
			}	
		}
	}

	@Override
	public void downLoadSourceInfo(String url, byte format, boolean fromServer) {
		if (!RoadGuidanceController.isEnabled()) {
			return;
		}
	 
		if ( format != 2) {
				return;
		}
		
		String [] values = url.split("\\.");
		if ( values.length != 4 ) {
			return;
		}

		BlockId blockId = new BlockId();
		blockId.level = Byte.valueOf(values[1]);
		blockId.column = Integer.valueOf(values[2]);
		blockId.row = Integer.valueOf(values[3]);
		
		RoadGuidanceController.onSourceInfo(blockId, fromServer);
	}
	
	@Override
	public Object download(InputStream input, Object blockId, String url) {
		
		BlockId b = null;	    
		DataReader dr = null;
		try {
			if (input == null) {
				SolvevelManager.parseManger.removeTask(blockId, this);
				return null;
			}
			dr = new DataReader(input);
			b = readBlockHeader(dr);
			// With no header, the id comes from the last three URL path segments: ".../12/345/678"
			// gives level 12, column 345, row 678.
			if (b == null) {
				if (url == null) {
					return null;
				}
				String[] spts = url.split("\\/");
				if (spts != null && spts.length >= 3) {
					b = new BlockId();
					int len = spts.length;
					b.level = (byte) (Byte.parseByte(spts[len - 3]));
					b.column = (int) (Integer.parseInt(spts[len - 2]));
					b.row = (int) (Integer.parseInt(spts[len - 1]));
				}
			}

			byte[] data = new byte[b.dataLength];
			dr.readFully(data);

			// Under the write lock the block is stored only if the pool has none, so an existing
			// copy is kept.
			sdcardPool.lockWrite();
			try {
				byte[] oldData = sdcardPool.get(b);
				if (oldData == null)
					sdcardPool.put(b, data, false);
			} finally {
				sdcardPool.unlockWrite();
			}

			// With other than one map view, s_level stays -2 for the level comparison below.
			byte s_level = -2;
			List mapviews = DataManager.MapViewList;
			if (mapviews.size() == 1) {
				s_level = ((MapLayer) mapviews.get(0)).drawParams.datalevel.level;
			}

			// Only a visible block at the shown level is queued for parsing; any other has its
			// parse task removed.
			if (!DataManager.isBlockVisible(b) || s_level != b.level) {
				SolvevelManager.parseManger.removeTask(b, this);
			} else {
				SolvevelManager.parseManger.addTask(data, (byte) 2, b, b.getGeoRect(),
						b.level, (byte) 1,
						TaskType.Remote, this);
			}

			return null;
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			return null;
		} finally {
			if (dr != null) {
				try {
					dr.close();
				} catch (IOException e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
	}

	@Override
	public Object parse(byte[] data, Object blockId) {
		BlockId id = (BlockId) blockId;
		if (data == null) {
			String view = "10010002"
					+ id.toPath(SolvevelManager.versionCode.viewVersion);
			SolvevelManager.downloadManager.addTask(view, (byte) 2,
					blockId, id.getGeoRect(), id.level,
					(byte) 1, this);
			return null;
		} else {
			TeleManage teleManage = new TeleManage(id);
			teleManage.load(data);
			return teleManage;

		}
	}

	@Override
	public void routeChange(boolean useAlternateRoute) {
		PrintLog.d("solvevel", "预取矩形失效");
		
		prefetchLock.lock();
		try{
			this.useAlternateRoute = useAlternateRoute;
			resetPrefetch();
		}finally{
			prefetchLock.unlock();
		}
	}
	
	
	@Override
	public void onScreenStatusChanged(boolean screenOn) {
		if (screenOn != isScreenOn) {
			stopPrefetchCountTime = System.currentTimeMillis();
			isScreenOn = screenOn;
		}
	}

	@Override
	public void receiveRect(GeoRect rect) {
		synchronized (prefetchRects) {
		    prefetchRects.add(rect);
		}
	}
	
	/**
	 * Each call is one pass for a new location, and every exit path stores the location as
	 * lastLocation for distance summing.
	 */
	public void viewDataPrefetch(Location location) {
		prefetchLock.lock();
		// The lock is held for the whole pass, so a route change waits until it ends.
		try {
		// A pending init clears state before anything else in the pass.
		if(isInited){
			isInited = false;
			clearState();
		}
		
		// follow the screen state only after it has been stable for 30 seconds
		if (isPrefetch != isScreenOn
				&& System.currentTimeMillis() - stopPrefetchCountTime >= 30000) {
			// Example: the screen turns off at 10 s; passes keep prefetching until 40 s, then stop
			// until the screen has been back on for 30 seconds.
			isPrefetch = isScreenOn;
		}

		// While paused only the location is kept, so nothing accumulates and nothing is queued.
		if (!isPrefetch) {
			lastLocation = new Location(location);
			return;
		}

		int start = -1;

		List mapviews = DataManager.MapViewList;
		DrawParams drawParams = null;
		if(mapviews.size() != 0)
		{
			try{
				drawParams = ((MapLayer) mapviews.get(0)).drawParams;
			}catch (Exception e) {
				e.printStackTrace();
			}			
		}	
 
		// A new data level is adopted only 30 seconds after the last map touch. The rectangle
		// index is then found again and queued work for the old level is cancelled.
		if (drawParams != null && drawParams.zoomlevel != null) {
			byte current = drawParams.zoomlevel.dataLevel;
			if (current != dataLevel
					&& System.currentTimeMillis() - MapView.touchtime >= 30000) {
				dataLevel = current; 
				// A -1 here is raised to the found start further down.
				rectIndex = findRectIndex(location); 
				needRefetch = false;

				requestPrefetchBlocks();
			}
		}
		// After a threshold stop, collection waits until the summed travel reaches prefetchLength.
		if (needRefetch) {
			accumulateDistance(location);
			if (distanceTravelled < prefetchLength) {
				lastLocation = new Location(location);
				return;
			}
			needRefetch = false;
		}

		start = findRectIndex(location);
		// Off every rectangle, the pass ends without collecting.
		if (start < 0) {
			lastLocation = new Location(location);
			return;
		}
		// The index never goes back before the rectangle reached by the last collection.
		if(start > rectIndex){
			rectIndex = start;
		}

		// Nothing is collected until a data level has been adopted.
		if (dataLevel != -1) {
			collectPrefetchBlocks(location, rectIndex, dataLevel,
					prefetchLevel);
			// On a threshold stop, rectangles before the current one are dropped and rectIndex
			// shifts by the same count: start 4 and rectIndex 9 give rectIndex 5, still the same
			// rectangle.
			if (needRefetch) {
				distanceTravelled = 0;
				removeRects(start);  
				rectIndex = rectIndex-start;
			}

			fetchPrefetchBlocks();
		}

		lastLocation = new Location(location);		
		} finally {
			prefetchLock.unlock();
		}
	}
	
}
