/*
 * Prefetches map view tiles ahead of the moving device and loads tiles into the map's data
 * manager. Callers add prefetch rects along a path, and onLocationChanged finds the rect at the
 * location. It then collects one tile per following rect until a rect centre lies nearDistance
 * away, and downloads those not in the shared cacheStore. Downloaded streams come back through
 * onStreamLoaded, which parses a header, caches the bytes and either decodes them now or
 * re-enqueues the tile. readStoredBytes, decodeBytes and onDataLoaded take a tile from offline
 * data or the cache, or a download, into a TeleMapLayer handed to DataManager. State is reset at
 * once by setEnabled, or by requestReset on the next location update, under the static lock.
 */
package com.uu.view;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.uu.rm.routematch.RouteMatchConfig;
import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.BlockedDataParser;
import com.uu.common.util.Closer;
import com.uu.rm.dataprefetch.IPrefetch;
import com.uu.view.config.AppConfig;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataLoader;
import com.uu.view.datamanage.DataDecoder;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.DownloadTask;
import com.uu.view.datamanage.TeleMapLayer;
import com.uu.view.offline.OfflineDataManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MapDownload implements IPrefetch, DataLoader.LoadCallback, DataDecoder.LoadListener {
	/**
	 * Static, so one store serves all instances. Only the first constructor's appPath is used.
	 */
	public static DownloadTask cacheStore;
	/**
	 * Static, shared by all instances; it guards the resets of thresholds and the resetPending
	 * flag.
	 */
	private static Lock lock = new ReentrantLock();

	/**
	 * Ordered along the expected path; the front is dropped as it is passed. Guarded by
	 * synchronizing on the list itself.
	 */
	public List<GeoRect> prefetchRects = new ArrayList<GeoRect>();
	/**
	 * Rebuilt by collectTiles on each lookahead.
	 */
	public List<DataItem> pendingTiles = new ArrayList<DataItem>();

	private Location lastLocation = null;
	/**
	 * Distance summed while outOfRange; lookahead resumes once it reaches farDistance.
	 */
	private double travelled = 0.0;
	/**
	 * Index of the furthest rect reached. It moves back only when front rects are removed.
	 */
	private int rectIndex = 0;
	/**
	 * Data level last used for collecting; -1 until a zoom level has been read.
	 */
	private byte level = -1;
	private int nearDistance = RouteMatchConfig.matchPrefetchDistance;
	private int farDistance = RouteMatchConfig.matchPrefetchStep;
	private LocationInt currentPosition;
	private boolean active = true;
	private boolean lastActive = true;
	/**
	 * A change of active only takes effect 30000 ms after this time, through lastActive.
	 */
	private long lastChangeTime = 0;
	/**
	 * When true (a route is being guided), the route prefetch distance and step replace the off-route pair.
	 */
	private boolean useAltThresholds = false;
	/**
	 * Set when the lookahead reached nearDistance. While set, location updates only add to
	 * travelled.
	 */
	private boolean outOfRange = false;
	private boolean resetPending = false;

	public MapDownload(String appPath) {
		if (cacheStore == null) {
			cacheStore = new DownloadTask(appPath + "/view/");
		}
	}

	@Override
	public final void setEnabled(boolean useAlt) {
		SimpleLog.logDebug("maplog", "预取矩形失效");
		lock.lock();
		try {
			this.useAltThresholds = useAlt;

			synchronized (prefetchRects) {
				prefetchRects.clear();
			}
			travelled = 0;
			rectIndex = 0;
			lastLocation = null;

			if (useAltThresholds) {
				nearDistance = RouteMatchConfig.routePrefetchDistance;
				farDistance = RouteMatchConfig.routePrefetchStep;
			} else {
				nearDistance = RouteMatchConfig.matchPrefetchDistance;
				farDistance = RouteMatchConfig.matchPrefetchStep;
			}
			outOfRange = false;

			flushPending();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Each pending tile's download is cancelled and the tile is handed back to the data manager's
	 * queue, then the list is emptied.
	 */
	private void flushPending() {
		for (int i = 0; i < pendingTiles.size(); i++) {
			DataItem item = pendingTiles.get(i);
			ViewModule.getInstance().getDataStore().cancel(item, this);
			ViewModule.getInstance().getDataManager().enqueue(item, this);
		}
		pendingTiles.clear();
	}

	public final void setActive(boolean active) {
		// The time is recorded only on a real change, so repeated equal calls don't restart the
		// 30-second delay.
		if (active != this.active) {
			this.lastChangeTime = System.currentTimeMillis();
			this.active = active;
		}
	}

	/** Tiles of a new data version are asked for from here on: prefetching starts over. */
	public final void setDataVersion(String version) {
		requestReset();
	}

	@Override
	public final void prefetchRect(GeoRect rect) {
		synchronized (prefetchRects) {
			prefetchRects.add(rect);
		}
	}

	/**
	 * Deferred: onLocationChanged applies it. The prefetch rects are kept.
	 */
	public final void requestReset() {
		lock.lock();

		resetPending = true;

		lock.unlock();
	}

	@Override
	public final int calcScore(GeoRect rect, byte level, byte mode) {
		Point p = null, g = null;
		GeoRect vb = null;
		byte l = 1;
		int r = 0;

		try {
			List<GLView> views = DataManager.views;
			if (views.size() == 1) {
				GLView view = views.get(0);
				GeoPoint c = view.drawParams.center;
				g = new Point(c.longitude, c.latitude);
				l = view.drawParams.dataLevel != null ? view.drawParams.dataLevel.level : 1;

				vb = new GeoRect(view.drawParams.visibleBounds);
				r = (int) GEOHelper.distance(vb.getLeft(), vb.getBottom(), vb.getRight(), vb.getTop());
			}
		} catch (Throwable t) {
			g = null;
			vb = null;
			l = 1;
		}

		if (currentPosition != null)
			p = new Point(currentPosition.longitude, currentPosition.latitude);

		int s = 0;
		if (mode == 0x01) {
			if ((level == -1) || (Math.abs(level - l) <= 0)) {
				if (g != null) {
					s = (int) GEOHelper.distance(rect.getLeft() / 2 + rect.getRight() / 2, rect.getBottom() / 2 + rect.getTop() / 2, g.x, g.y);
					if (s > r) {
						if (rect.overlapsBounds(vb.getLeft(), vb.getTop(), vb.getRight(), vb.getBottom()) || rect.contains(vb)
								|| vb.contains(rect)) {
							if (level != -1) {
								s += (200000 * Math.abs(level - l));
							}
						} else {
							s = -1;
						}
					}
				} else {
					s = -1;
				}
			} else {
				s = -1;
			}
		} else if (mode == 0x02) {
			if (p != null) {
				s = (int) GEOHelper.distance(rect.getLeft() / 2 + rect.getRight() / 2, rect.getBottom() / 2
						+ rect.getTop() / 2, p.x, p.y);
			} else {
				s = Integer.MAX_VALUE / 2;
			}
		}

		return s;
	}

	@Override
	public final byte[] readStoredBytes(Object tile) {
		DataItem item = (DataItem) tile;
		byte[] data = null;

		try {
			OfflineDataManager manager = ViewModule.getInstance().getOfflineManager();
			if (manager != null) {
				data = manager.getTaskManager().readTile(item);
			}
		} catch (Exception e) {
			SimpleLog.logError("maplog", Log.getStackTraceString(e));
		}

		if (data == null) {
			try {
				cacheStore.beginRead();
				try {
					data = cacheStore.load(item);
				} finally {
					cacheStore.endRead();
				}
			} catch (IOException e) {
				SimpleLog.logError("maplog", Log.getStackTraceString(e));
			}
		}

		return data;
	}

	@Override
	public final Object decodeBytes(byte[] data, Object tileKey) {
		Object tileContent = null;

		DataItem item = (DataItem) tileKey;
		if (data == null) {
			String url = AppConfig.getInstance().getServerUrl() + "/soul/map/view/" + item.getPath(ViewModule.getInstance().getVersionCode().viewVersion);
			ViewModule.getInstance().getDataStore().download(url, (byte) 2, item,
					item.getBounds(), item.level, (byte) 1, this);
		} else {
			TeleMapLayer layer = null;

			layer = new TeleMapLayer(item);
			if (data != null) {
				DataInputStream os = null;
				ByteArrayInputStream is = null;
				try {
					if (data.length <= 0)
						is = null;
					else {
						is = new ByteArrayInputStream(data);
						os = new DataInputStream(is);
						layer.load(os);
					}
				} finally {
					Closer.closeQuietly(is, os);
				}
			}
			tileContent = layer;
		}

		return tileContent;
	}

	/**
	 * Header layout: one skipped byte, level byte, col int, row int, an unsigned short count of
	 * two-byte units (300 gives 600 bytes), one skipped byte. End of stream after the first byte
	 * returns a partly filled item.
	 */
	private static DataItem readTileHeader(BlockedDataParser loadData) {
		// true until the first byte has been read; EOF before that means no header
		boolean eofError = true;
		DataItem item = null;

		try {
			item = new DataItem();

			loadData.readByte();
			eofError = false;
			item.level = loadData.readByte();
			item.col = loadData.readInt();
			item.row = loadData.readInt();
			item.size = loadData.readUnsignedShort() * 2;
			loadData.readByte();
		} catch (EOFException e) {
			if (eofError) {
				item = null;
			}
		} catch (IOException e) {
			SimpleLog.logError("maplog", Log.getStackTraceString(e));
		}

		return item;
	}

	@Override
	public final Object onStreamLoaded(InputStream in, Object key1, String key) {
		BlockedDataParser loadData = null;

		try {
			if (in != null) {
				loadData = new BlockedDataParser(in);

				DataItem item = null;
				item = readTileHeader(loadData);
				if (item == null) {
					if (key != null) {
						String[] ka = null;
						int i = 0;
						// Without a header, the key's last three '/' parts give level, col and
						// row: ".../12/345/678" gives 12, 345, 678.
						if (((ka = key.split("\\/")) != null) && ((i = ka.length) >= 3)) {
							item = new DataItem();
							item.level = Byte.parseByte(ka[i - 3]);
							item.col = Integer.parseInt(ka[i - 2]);
							item.row = Integer.parseInt(ka[i - 1]);
						}
					} else {
						return null;
					}
				}

				byte[] data = new byte[item.size];
				loadData.readFully(data);
				cacheStore.beginWrite();
				try {
					if (cacheStore.load(item) == null) {
						cacheStore.save(item, data);
					}
				} finally {
					cacheStore.endWrite();
				}

				java.util.List<GLView> views = DataManager.views;
				// -2 stands for there not being exactly one view with a data level.
				byte level = -2;
				if ((views.size() == 1) && (views.get(0).drawParams.dataLevel != null)) {
					level = views.get(0).drawParams.dataLevel.level;
				}
				if (DataManager.isVisible(item) && (level == item.level))
					ViewModule.getInstance().getDataManager().enqueueData(data, (byte) 2, item, item.getBounds(),
							item.level, DataDecoder.LoadSource.Remote, this);
				else {
					ViewModule.getInstance().getDataManager().enqueue(item, this);
				}
			} else
				ViewModule.getInstance().getDataManager().enqueue(key1, this);
		} catch (Exception e) {
			SimpleLog.logError("maplog", Log.getStackTraceString(e));
			ViewModule.getInstance().getDataManager().enqueue(key1, this);
		} finally {
			if (loadData != null) {
				try {
					loadData.close();
				} catch (IOException e) {
					SimpleLog.logError("maplog", Log.getStackTraceString(e));
				}
			}
		}

		return null;
	}

	@Override
	public final void onStateChanged(String key, byte taskType, boolean cached) {
		String[] ka = null;
		// Keys with four '.' parts are read, such as "v.12.345.678", giving level 12, col 345, row
		// 678.
		if ((AssistDisplay.getInstance().isViewDataEnabled()) && (taskType == 2)
				&& ((ka = key.split("\\.")) != null) && (ka.length == 4)) {
			DataItem item = new DataItem();
			item.level = Byte.valueOf(ka[1]);
			item.col = Integer.valueOf(ka[2]);
			item.row = Integer.valueOf(ka[3]);
			AssistDisplay.getInstance().addViewData(item, cached);
		}
	}

	@Override
	public final void onDataLoaded(Object data, Object tile) {
		DataItem item = (DataItem) tile;

		// A null result puts the tile back in the queue. Otherwise the layer is stored under
		// DataManager.lock and the views render after the lock is released.
		if (data == null) {
			ViewModule.getInstance().getDataManager().enqueue(tile, this);
		} else {
			DataManager.lock.lock();
			TeleMapLayer layer = (TeleMapLayer) data;
			try {
				DataManager.loader.put(item, layer);
				DataManager.dirty = true;
			} catch (Exception e) {
				SimpleLog.logError("maplog", Log.getStackTraceString(e));
			} finally {
				DataManager.lock.unlock();
			}

			for (GLView view : DataManager.views)
				view.requestRender();
		}
	}


	private int findRectIndex(Location loc) {
		synchronized (prefetchRects) {
			// degrees converted to 1/2560 arc-second units
			int x = (int) (loc.getLongitude() * 2560 * 3600);
			int y = (int) (loc.getLatitude() * 2560 * 3600);
			int p = 5000;
			// A 10000-unit square around the location also matches rects the point falls just
			// outside. The first match wins.
			GeoRect eg = new GeoRect(x - p, y + p, x + p, y - p);

			for (int i = 0; i < prefetchRects.size(); i++) {
				GeoRect rect = prefetchRects.get(i);
				if (rect.containsPoint(x, y) || GeoRect.overlaps(rect, eg)) {
					return i;
				}
			}
		}

		return -1;
	}

	public final void onLocationChanged(Location location) {
		int i = 0;
		byte currentLevel = level;
		DrawParams drawParams = null;
		currentPosition = new LocationInt(location);

		lock.lock();
		if (resetPending) {
			resetPending = false;

			// The state reset runs under the lock, as setEnabled does.
			pendingTiles.clear();

			lastLocation = null;
			travelled = 0f;
			rectIndex = 0;
			nearDistance = RouteMatchConfig.matchPrefetchDistance;
			farDistance = RouteMatchConfig.matchPrefetchStep;
			useAltThresholds = false;
			outOfRange = false;

			lock.unlock();
		} else {
			lock.unlock();
		}

		// Debounces setActive: the new state applies only after 30 seconds.
		if ((lastActive != active) && ((System.currentTimeMillis() - lastChangeTime) >= 30000)) {
			lastActive = active;
		}

		if (!lastActive) {
			lastLocation = new Location(location);
			return;
		}

		List<GLView> views = DataManager.views;
		if (views.size() != 0) {
			try {
				drawParams = views.get(0).drawParams;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ((drawParams != null) && (drawParams.zoomLevel != null)) {
			byte b = drawParams.zoomLevel.level;

			// A level change is applied only 30 seconds after MapView.lastTimestamp. It then
			// relocates the index and requeues pending tiles.
			if ((b != currentLevel) && ((System.currentTimeMillis() - MapView.lastTimestamp) >= 30000)) {
				level = currentLevel = b;
				rectIndex = findRectIndex(location);
				outOfRange = false;
				flushPending();
			}
		}
		if (outOfRange) {
			if (lastLocation != null) {
				travelled += GEOHelper.distance((int) (lastLocation.getLongitude() * 2560 * 3600),
						(int) (lastLocation.getLatitude() * 2560 * 3600),
						(int) (location.getLongitude() * 2560 * 3600),
						(int) (location.getLatitude() * 2560 * 3600));
			} else if (currentLevel == -1) {
				travelled = 0.0;
			}

			if (travelled < farDistance) {
				lastLocation = new Location(location);
				return;
			}
			outOfRange = false;
		}
		i = findRectIndex(location);

		if (i >= 0) {
			if (i > rectIndex) {
				rectIndex = i;
			}

			if (currentLevel != -1) {
				collectTiles(location, rectIndex, currentLevel, nearDistance);
				if (outOfRange) {
					travelled = 0.0;

					removeRects(i);

					// Example: i 3 and rectIndex 5 remove three front rects, leaving rectIndex 2.
					rectIndex -= i;
				}

				downloadPending();
			}
		}
		lastLocation = new Location(location);
	}

	private void removeRects(int index) {
		synchronized (prefetchRects) {
			for (int i = 0; i < index; i++) {
				// Removal stops only if the list runs empty.
				if (!prefetchRects.isEmpty()) {
					prefetchRects.remove(0);
				}
			}
		}
	}

	/**
	 * Only tiles missing from the cache are downloaded. A failure on one tile is logged and the
	 * loop goes on.
	 */
	private void downloadPending() {
		for (int i = 0; i < pendingTiles.size(); i++) {
			DataItem item = pendingTiles.get(i);
			try {
				boolean cached;
				cacheStore.beginRead();
				try {
					cached = cacheStore.exists(item);
				} finally {
					cacheStore.endRead();
				}
				if (!cached) {
					String url = AppConfig.getInstance().getServerUrl() + "/soul/map/view/"
							+ item.getPath(ViewModule.getInstance().getVersionCode().viewVersion);
					ViewModule.getInstance().getDataStore().download(url, (byte) 2,
							item, item.getBounds(), item.level,
							(byte) 2, this);
				}
			} catch (Throwable e) {
				SimpleLog.logError("maplog", Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * The parameters shadow the fields, and this.rectIndex follows each visited rect. Nothing is
	 * collected unless a rect follows rectIndex. The rect that first reaches nearDistance still
	 * adds its tile before the loop stops and sets outOfRange.
	 */
	private void collectTiles(Location location, int rectIndex, byte level, int nearDistance) {
		pendingTiles.clear();
		synchronized (prefetchRects) {
			if ((rectIndex < (prefetchRects.size() - 1)) && (rectIndex >= 0)) {
				int x = (int) (location.getLongitude() * 3600 * 2560);
				int y = (int) (location.getLatitude() * 3600 * 2560);
				for (int i = rectIndex; i < prefetchRects.size(); i++) {
					this.rectIndex = i;
					GeoRect rect = prefetchRects.get(i);
					int px = rect.getLeft() / 2 + rect.getRight() / 2;
					int py = rect.getBottom() / 2 + rect.getTop() / 2;
					GeoPoint center = new GeoPoint(py, px);
					double r = GEOHelper.distance(x, y, px, py);
					DataItem item = DataItem.of(level, center);
					if (!pendingTiles.contains(item)) {
						pendingTiles.add(item);
					}

					if (r >= nearDistance) {
						outOfRange = true;

						break;
					}
				}

			}
		}
	}

	private final class defineBundle {
	}
}
