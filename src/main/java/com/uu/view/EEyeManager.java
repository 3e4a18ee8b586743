/*
 * Fetches, caches and decodes eleceye tiles as a callback for both DataLoader and DataDecoder.
 * decodeBytes with null bytes starts a server download. onStreamLoaded parses the downloaded
 * stream, saves the payload to eleceyeStore, and then either queues the bytes for decoding or
 * requeues the item. onDataLoaded puts decoded TileData into DataManager.tileCache under
 * DataManager.lock and asks every view to redraw. calcScore ranks pending requests by distance
 * from the view center or from location. Failures generally put the item back in the queue.
 */
package com.uu.view;

import android.graphics.Point;
import android.util.Log;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.BlockedDataParser;
import com.uu.common.util.Closer;
import com.uu.view.config.AppConfig;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataLoader;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.DownloadTask;
import com.uu.view.datamanage.DataDecoder;
import com.uu.view.datamanage.TileData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * elec eye management class
 */
public class EEyeManager implements  DataLoader.LoadCallback,DataDecoder.LoadListener
{

    /**
     * eleceyeStore is static and created only by the first instance; the sunPath of later
     * instances has no effect.
     */
    public EEyeManager(String sunPath)
    {
        if(eleceyeStore == null){
        	eleceyeStore = new DownloadTask(sunPath + "/eleceye/");
        }
    }
    
    public static DownloadTask eleceyeStore;
    /**
     * Read only by calcScore for attach 2; while null, those requests get the maximal score.
     */
    private LocationInt location;

	@Override
	public Object onStreamLoaded(InputStream inputStream, Object param, String key) {
		Object result = null;
		try {
			if(inputStream == null){		
				ViewModule.getInstance().getDataManager().enqueue(param, this);  //放回队列重新下载
			}else{
				BlockedDataParser dataParser = new BlockedDataParser(inputStream);
				// With no header (an empty stream), level, col and row come from the last three
				// key segments. For example, a key ending "12/345/678" gives level 12, col 345 and
				// row 678.
				DataItem dataItem = parseHeader(dataParser);
				if(dataItem == null)
				{
					if (key==null)  return null;
					String[] params = key.split("\\/");
					if(params!=null)
					{
						//here setup dataItem.level/col/row
						int length = params.length;
						if (length>=3)
						{
							dataItem = new DataItem();
							dataItem.level = Byte.parseByte(params[length-3]);
							dataItem.col = Integer.parseInt(params[length-2]);
							dataItem.row = Integer.parseInt(params[length-1]);
						}
					}
				}
				
				//read data
				byte[] bytes = new byte[dataItem.size];
				// Reads exactly size bytes, that is, twice the header's unit count.
				dataParser.readFully(bytes);
				


				//write to cache
				eleceyeStore.save(dataItem, bytes);
				
				//update manager
				byte delay = -2;
				// delay holds the data level of the single view; with zero or several views it
				// stays -2, so the bytes are never decoded directly.
				int size = DataManager.views.size();
				if (size == 1)
				{
					GLView l = DataManager.views.get(0);
					delay = l.drawParams.dataLevel.level;
				}
				
				// Bytes are decoded immediately only for a visible tile at the view's data level;
				// any other tile is re-enqueued.
				if(DataManager.isVisible(dataItem) && (delay == dataItem.level))
					ViewModule.getInstance().getDataManager().enqueueData(bytes, (byte)3, dataItem, dataItem.getBounds(), dataItem.level, DataDecoder.LoadSource.Remote, this);
				else
					ViewModule.getInstance().getDataManager().enqueue(dataItem, this);
				
			}
			// The success path always returns null.
			return result;
		} catch (Exception e) {
			SimpleLog.logError("geoview",Log.getStackTraceString(e));
			ViewModule.getInstance().getDataManager().enqueue(param, this);  //放回队列重新下载
		}
		return null;
	}
	
	/**
	 * Header layout: one skipped byte, a level byte, col and row as ints, an unsigned short unit
	 * count and one more skipped byte. For example, 300 units gives a size of 600 bytes. An
	 * IOException or a stream cut short after the first byte returns a partly filled item.
	 */
	private static DataItem parseHeader(BlockedDataParser dataParser){
		boolean isEmpty = true;
		DataItem result = null;
		try {
			result = new DataItem();
			dataParser.readByte();
			isEmpty = false;
			result.level = dataParser.readByte();
			result.col = dataParser.readInt();
			result.row = dataParser.readInt();
			int unitCount = dataParser.readUnsignedShort();
			result.size = unitCount * 2;
			dataParser.readByte();
			
		} catch (EOFException e) {
			// No header only when the stream ends before the first byte
			if (isEmpty)
				result = null;
		} catch (IOException e) {
			SimpleLog.logError("geoview",Log.getStackTraceString(e));
		}
		return result;
	}

	@SneakyThrows
	@Override
	public Object decodeBytes(byte[] bytes, Object param) {
		Object result = null;
		DataItem dataItem = (DataItem)param;
		if(bytes == null){
			String url = AppConfig.getInstance().getServerUrl() + "/soul/map/eeyeview/" + dataItem.getPath(ViewModule.getInstance().getVersionCode().eeyeVersion);
			ViewModule.getInstance().getDataStore().download(url, (byte)3, dataItem, dataItem.getBounds(),dataItem.level,(byte)1,this);
		}else{		
			TileData tileData = new TileData(dataItem);
			ByteArrayInputStream inputStream = null;
			DataInputStream dataInputStream = null;
			Object object = null;
			try {
				if(bytes != null && bytes.length > 0){
					inputStream = new ByteArrayInputStream(bytes);
					dataInputStream = new DataInputStream(inputStream);
					tileData.read(dataInputStream);
				}
				object = tileData;
			} finally{
				// Both streams are closed even if tileData.read throws.
				Closer.closeAll(inputStream, dataInputStream);
			}
			result = object;
		}
		
		return result;
	}

	@Override
	public void onDataLoaded(Object data, Object param) {
		// A null result is requeued. Otherwise the tile is stored under the shared lock, and the
		// views are redrawn after the lock is released.
		DataItem dataItem = (DataItem)param;
		if(data == null){
			ViewModule.getInstance().getDataManager().enqueue(param, this);
		}else{
			DataManager.lock.lock();
			TileData tileData = (TileData)data;
			try {
				DataManager.tileCache.put(dataItem, tileData);
				DataManager.dirty = true;
				
			} catch (Exception e) {
				SimpleLog.logError("geoview",Log.getStackTraceString(e));
			} finally {
				DataManager.lock.unlock();	
			}
			for(GLView view : DataManager.views){
				view.requestRender();
			}
		}
	}

	@Override
	public byte[] readStoredBytes(Object param) {
		DataItem dataItem = (DataItem)param;
		byte[] result = null;
		try {
			// Any IOException is logged and null is returned.
			result = eleceyeStore.load(dataItem);
		} catch (IOException e) {
			SimpleLog.logError("geoview",Log.getStackTraceString(e));
		}
		
		return result;
	}

	/**
	 * 通过判断坐标，缩放级别进行优先级判断
	 */
	@Override
	public int calcScore(GeoRect rect, byte level, byte attach) {
		int result = 0;
		int ll;
		Point center;
		int range = 0;
		byte delay = 1;
		GeoRect visibleBounds = null;
		Point current = null; 
		Point locationPoint = null;
		try {
			int size = DataManager.views.size();
			if (size == 1)
			{
				GLView l = DataManager.views.get(0);
				DrawParams drawParam = l.drawParams;
				if (drawParam!=null)
				{
					GeoPoint point = drawParam.center;
					center = new Point(point.longitude, point.latitude);
					
					if (l.drawParams.dataLevel!=null)
						delay = l.drawParams.dataLevel.level;
					
					current = center;
					visibleBounds = new GeoRect(l.drawParams.visibleBounds);
					// range is the diagonal length of the visible bounds.
					range = (int)GEOHelper.distance(visibleBounds.getLeft(), visibleBounds.getBottom(), visibleBounds.getRight(), visibleBounds.getTop());
				}
			}
		
		} catch (Throwable e) {
			// Any failure reading view state leaves current null, so every attach 1 request scores
			// -1.
			visibleBounds = null;
			delay = 1;
			current = null;
		}
		
		if(location != null)
			locationPoint = new Point(location.longitude, location.latitude);

		if(attach == 1){
			// A tile at a different data level from the view scores -1. So a surviving tile scores
			// its center distance, for example 5000 for a center 5000 units away.
			if(level != -1 && Math.abs((level - delay)) > 0){
				result = -1;
			}else if(current != null){
				// Each edge is halved before adding, so the sum of two large coordinates cannot
				// overflow an int.
				center = new Point(rect.getLeft() / 2 + rect.getRight() / 2, rect.getBottom() / 2 + rect.getTop() / 2);
				ll = (int)GEOHelper.distance(center.x, center.y, current.x, current.y);
				//不在可视区域内
				if(ll > range && 
						!rect.overlapsBounds(visibleBounds.getLeft(),visibleBounds.getTop(),visibleBounds.getRight(),visibleBounds.getBottom()) && 
						!rect.contains(visibleBounds) &&
						!visibleBounds.contains(rect))
					result = -1;
				else{
					if(level != -1)
						result = ll + Math.abs((level - delay)) * 200000;
					else
						result = ll;
				}
			}else{
				result = -1;
			}
			
		}else if(attach == 2){
			if(locationPoint != null){
				center = new Point(rect.getLeft() / 2 + rect.getRight() / 2, rect.getBottom() / 2 + rect.getTop() / 2);
				ll = (int) GEOHelper.distance(center.x, center.y, locationPoint.x, locationPoint.y);
			}else{
				ll = 0x3fffffff; //无穷大
			}
			result = ll;
		}
		// Any attach value other than 1 or 2 scores 0.
		return result;
	}

	@Override
	public void onStateChanged(String url, byte level, boolean afterLoading) {
		
	}



	
	private final class defineBundle 
	{
	}

}
