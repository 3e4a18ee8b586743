/*
 * Fetches map data blocks for prefetch requests and stores them in a shared static pool. The
 * prefetch callbacks, receiveRect and routeChange, decide which blocks to download and keep them
 * in a lock-guarded pending list. The download manager later hands each response stream to
 * download, which parses a block header, reads the block body and puts it into the pool.
 * calcPriority ranks requested rectangles against the single visible map view or the last known
 * location. setDataPath must be called before construction to change where the pool is rooted.
 */
package com.solvevel.android.rm.datamanage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Environment;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.MapLayer;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.rm.dataprefetch.IPrefetch;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RMDataManage implements DownloadManager.DownloadListener ,IPrefetch{

	public static final int latBlockHeight=48000;
	public static final int lonBlockWidth=72000;
	public static final int xStart=184320000;
	public static final int yStart=0;
	
	public final static float maxUnitX = 255f;
	public final static float maxUnitY = 215.73001f;
	public static final float xyUnitRatio = 0.846f;
	
	public static double meterPerUnit =GEOHelper.getMeterPerLon() / 2560.0 * 72000.0 / maxUnitX;

	public static RMDataPool pool;
	private static String dataPath = null;
	/**
	 * Blocks seen by receiveRect that wait to be re-requested on a route change; read and written
	 * only while holding dataLock.
	 */
	private List pendingBlocks = new ArrayList();
	private Lock dataLock = new ReentrantLock();
	
	/**
	 * Registration with the prefetcher runs before the pool exists, and each new instance replaces
	 * the static pool that all instances share.
	 */
	public RMDataManage(Context context){
		init();
		
		if (null != dataPath) {
			pool = new RMDataPool(dataPath);
		} else {
			ApplicationInfo appInfo = context.getApplicationInfo();
			String packageName = appInfo.packageName;
			pool = new RMDataPool(Environment.getExternalStorageDirectory()
					.getPath() + "/" + packageName);
		}
	}
	
	/**
	 * Returns null when the stream ends before the header is complete; an end of stream after the
	 * header keeps whatever block was built so far, possibly null, and any other I/O error becomes
	 * an IllegalStateException.
	 */
	private DataBlock readBlockHeader(DataReader dataReader) {
		boolean readok = false;
		DataBlock block = null;
		try {
			dataReader.readHeader();
			readok = true;

			int xx = dataReader.readInt();
			int yy = dataReader.readInt();
			block = new DataBlock(xx, yy);
			block.dataSize = dataReader.readLength()-11; // 头的大小 
		} catch (EOFException ex) {
			if (!readok)
				block = null;
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		return block;
	}
	private byte[] readBlockContents(DataReader dataReader, int size) throws IOException {
		if (size < 0)
			throw new IOException("invalid block size: " + size);
		// Buffers at most 8192 bytes at a time; a size of 0 skips the loop and returns an empty
		// array.
		int chunkSize = Math.min(size, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = size;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			// readFully fills the whole array, so the final short chunk gets an exact-size buffer;
			// for size 10000 the reads are 8192 then 1808 bytes.
			byte[] buf = (n == chunk.length) ? chunk : new byte[n];
			dataReader.readFully(buf);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Callers must hold dataLock, since this walks pendingBlocks.
	 */
	private void requestPendingDownloads() {
		for (int i = 0; i < pendingBlocks.size(); i++) {
			DataBlock block = (DataBlock) pendingBlocks.get(i);
			SolvevelManager.downloadManager.requestDownload(block, this);
		}
	}

	/**
	 * Takes block coordinates from the last two path segments of the URL and tells the prefetcher
	 * whether a stream came back for that block.
	 */
	private void noticePrefetchedBlock(InputStream is,String strFullUrl) {
		if(strFullUrl==null) return;
		String[] tokens = strFullUrl.split("\\/");
		if(tokens == null)
			return;
		boolean exist=(is!=null);
		int size = tokens.length;
		DataBlock block = new DataBlock(Integer.parseInt(tokens[size - 2]),
				Integer.parseInt(tokens[size - 1]));
		SolvevelManager.dataPrefetch.noticeTestMMRoundsData(block.getRect(),exist);
	}
	
	/**
	 * Always returns null; failures, including non-numeric URL segments, are logged, and the
	 * reader is closed in every case.
	 */
	@Override
	public Object download(InputStream is,Object rec,String strFullUrl ) {
		String blockIdx = "";
		DataReader dataReader=null;
		try {
			noticePrefetchedBlock(is, strFullUrl);
			if (is == null)
				return null;
			dataReader = new DataReader(is);
			DataBlock block = readBlockHeader(dataReader);
			// Without a readable header, the block position falls back to the URL's last two
			// segments.
			if (block == null) {
				if (strFullUrl == null)
					return null;
				String[] items = strFullUrl.split("\\/");
				if (items != null) {
					int size = items.length;
					if (size >= 2)
						block = new DataBlock(Integer.parseInt(items[size - 2]),
								Integer.parseInt(items[size - 1]));
				}
			}
			byte[] blockContents = readBlockContents(dataReader, block.dataSize);

			// blockIdx records whether the URL ends with this block's key.
			if (strFullUrl.endsWith(block.getKey()))
				blockIdx = "over";
			else
				blockIdx = "";
			// Contents are stored only when the pool has no entry for this block yet.
			if(pool.get(block)==null )
				pool.put(block, blockContents, true);

			// When the URL does not end with the key, an empty array is put for the block after
			// the contents.
			if (!blockIdx.equals("over")) {
				pool.put(block, new byte[] {}, true);
			}
			return null;
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}finally{
			try {
				if(dataReader!=null)
					dataReader.close();
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		}
		
		return null;
	}
	public void init() {
		SolvevelManager.dataPrefetch.requestDataPrefetch(this);
	}

	/**
	 * View state is read only when exactly one map view exists; otherwise center and mrect stay
	 * null and a type 1 request gets -1. Type 2 ranks by distance from the rect center to the last
	 * known location, type 1 by distance to the view center, and any other type returns 0.
	 */
	@Override
	public int calcPriority(GeoRect rect, byte requestLevel,
			byte requestType) {
		List mviews = DataManager.MapViewList;
		int priority=0;
		byte curLevel = 1;
		Point center = null;; 
		GeoRect mrect=null;
		int distanceThreshold=-1;
		if (mviews.size() == 1) {
			MapLayer ml = (MapLayer) mviews.get(0);
			GeoPoint pt = ml.drawParams.geoCenter;
			center = new Point(pt.longitude, pt.latitude);

			if (ml.drawParams.datalevel != null)
				curLevel = ml.drawParams.datalevel.level;
			else
				curLevel = 1;
			mrect=new GeoRect(ml.drawParams.geoRect);
			// The threshold is the distance between the view's opposite corners.
			distanceThreshold=(int)GEOHelper.calcDistanceOnEarth(mrect
					.getLeft(),mrect.getBottom(),mrect.getRight(),mrect.getTop());
		}

		LocationInt loc = SolvevelLocationManager.getLastKnownLocation();
		Point nextCenter = null;
		if (loc != null) {
			nextCenter = new Point(loc.longitude, loc.latitude);
		}
		if( requestType == 2) {
			// With no known location the priority is (1<<30)-1, that is 1073741823.
			if(nextCenter!=null) {
				 // Each bound is halved before adding, so the midpoint sum stays within int range.
				 priority=(int)GEOHelper.calcDistanceOnEarth(
								rect.getLeft()/2+rect.getRight()/2,rect.getBottom()/2+rect.getTop()/2, 
							 nextCenter.x, nextCenter.y);
			}else
				priority=(1<<30)-1;
		}else if( requestType == 1 ) { 
			//cur
			if( requestLevel != -1 && Math.abs(requestLevel - curLevel) > 0 ) { 
				// Any level difference from the view's level rejects the rect with -1.
				priority = -1; 
			}else if (center != null) {
			 	priority = (int)GEOHelper.calcDistanceOnEarth(
						rect.getLeft()/2+rect.getRight()/2, rect.getBottom()/2+rect.getTop()/2,
						center.x, center.y);
				// A rect farther than the threshold that neither overlaps, contains nor lies
				// within the view is rejected.
				if(priority > distanceThreshold && !rect.intersects(mrect.getLeft(), mrect.getTop(), mrect.getRight(), mrect.getBottom())
							&& !rect.contains(mrect) && !mrect.contains(rect)){ 
					priority = -1; 
				}else if (requestLevel != -1) { 
					// Adds 200000 per level of difference to the distance.
					priority += Math.abs(requestLevel - curLevel) * 200000;
				}
			}else priority=-1;
		}
	  return priority;
	}

	@Override
	public void downLoadSourceInfo(String name, byte type, boolean isSuccess) {
	}

	@Override
	public void receiveRect(GeoRect rect) {
		// The block is chosen by the rect's center point.
		DataBlock block = DataBlock.fromPoint(rect.getLeft() / 2 + rect.getRight() / 2,
				rect.getBottom() / 2 + rect.getTop() / 2);
		if (pool.get(block) == null) {

			// Only blocks missing from the pool are queued for download, with the URL built from
			// this prefix and the block key.
			String url = "10010001" + block.getKey();
			SolvevelManager.downloadManager.addTask(url, (byte) 1, block, block.getRect(), (byte)-1,
					(byte) 2,SolvevelManager.dataPrefetch);
			Log.e("solvevel_download", "rm datamanager receiveRect request = " + url);

		}

		dataLock.lock();
		try {
			// The contains check keeps one list entry per block.
			if (!pendingBlocks.contains(block))
				pendingBlocks.add(block);
		} finally {
			dataLock.unlock();
		}
	}

	@Override
	public void routeChange(boolean routeExist) {
		dataLock.lock();
		try {
			// Re-requests every pending block through the download manager, then empties the list;
			// routeExist is not read.
			requestPendingDownloads();
			pendingBlocks.clear();
		} finally {
			dataLock.unlock();
		}
	}
 
	/**
	 * Takes effect only for instances constructed afterwards, since the constructor reads the
	 * path.
	 */
	public static void setDataPath(String newpath) {
		dataPath = newpath;
	}
}
